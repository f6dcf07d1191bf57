package org.cocos2dx.cpp.beans;

/**
 * Parent of the beans that the parsers fill; NetworkConnection hands any parsed bean on as a
 * BaseBean.
 */
public class BaseBean {

}
