package org.cocos2dx.cpp.exception;

/**
 * Thrown by the parsers when a response holds no records.
 */
public class DataNotFoundException extends Exception {

}
