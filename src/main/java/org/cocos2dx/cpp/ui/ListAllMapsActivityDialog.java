/*
 * Lists the user's cloud maps and, once one is picked, fetches that map's details and writes them
 * to a CSV file under the writable path from ApplicationDao. onCreate requests all maps, and
 * onSuccessResponse is called back both for that request and for the later map-details request,
 * branching on the request type. The list is read from ApplicationDao, then reformatted and sorted
 * newest first in place, so the adapter and mapListDetails share one order and tap positions index
 * both. A tap may ask before replacing a map already stored, then stores the map's settings and
 * requests its details. The details response opens csvWrite, and generateCSV writes the rows,
 * closes the file, sets the task status and finishes.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.jalvoria.mindvector.R;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.cocos2dx.cpp.adapter.MapListAdapter;
import org.cocos2dx.cpp.beans.MapListBean;
import org.cocos2dx.cpp.beans.VersionTracker;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.csv_generator.CSVGenerator;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

public class ListAllMapsActivityDialog extends Activity implements
		ResponseEntity.ResponseHook, AdapterView.OnItemClickListener {

	/**
	 * Hidden until a non-empty map list arrives; positions from its clicks index mapListDetails
	 * directly.
	 */
	private ListView mapList;
	private ImageView close;
	private List<MapListBean> mapListDetails;
	private MapListAdapter adapter;
	/**
	 * Replaced on every showProgress call, so dismissProgress only closes the most recent dialog.
	 */
	private ProgressDialog pd;
	/**
	 * Opened in onSuccessResponse just before generateCSV, which writes to it and closes it.
	 */
	private CSVWriter csvWrite;
	private File csvFile;
	private int chosenMapIndex = -1;
	private RelativeLayout header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listt_all_map);
		init();
		// Keeps the dialog-styled activity open when the user touches outside it.
		setFinishOnTouchOutside(false);
		// Stays up until onSuccessResponse or onErrorResponse dismisses it.
		showProgress("Fetching map details, please wait..");
		ServiceDelegate.getInstance().getAllMaps(this, "getAllMaps",
				"getAllMaps");

	}

	private void init() {
		header = (RelativeLayout) findViewById(R.id.header);
		// The header is shown together with the list, only when there are maps.
		header.setVisibility(View.GONE);
		mapListDetails = new ArrayList<MapListBean>();
		mapList = (ListView) findViewById(R.id.mapList);
		mapList.setVisibility(View.GONE);
		mapList.setOnItemClickListener(this);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {

		dismissProgress();
		// The map list answers the request made in onCreate; a single map's details are then
		// written out as CSV.
		if (responseEntity.getRequestType() == ResponseEntity.REQUEST_GET_ALL_MAPS) {
			// The maps come from ApplicationDao, not from responseEntity.
			mapListDetails = ApplicationDao.getInstance().getMapListDetails();
			if (mapListDetails.size() > 0) {
				// getSortedListByDate sorts this same list object and returns it, so onItemClick's
				// positions still match mapListDetails.
				adapter = new MapListAdapter(this, getSortedListByDate(mapListDetails));
				mapList.setAdapter(adapter);
				mapList.setVisibility(View.VISIBLE);
				header.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(ListAllMapsActivityDialog.this, "No maps found",
						Toast.LENGTH_LONG).show();
				// An empty list closes the activity rather than showing an empty view.
				finish();
			}
		} else if (responseEntity.getRequestType() == ResponseEntity.REQUEST_GET_MAP_DETAILS) {
			// Without mounted external storage no file is opened; the progress dialog was already
			// dismissed, so only the alert remains.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				showAlert("Unable to create CSV",
						"SD Card not detected, please install SD Card before generating CSV");
				return;
			} else {
				String CSVFileNAME = "MyCloud.csv";
				String dir = ApplicationDao.getInstance()
						.getWritablePath();
				File folder = new File(dir);
				// Creates any missing parent folders of the writable path before the file is
				// opened there.
				if (!folder.exists())
					folder.mkdirs();
				csvFile = new File(dir, CSVFileNAME);
			}

			try {
				// The first details entry supplies the cloud id and node_last_saved_from; an empty
				// details list makes get(0) throw, which lands in the catch below.
				ApplicationDao.getInstance().setMVCloudID(
						ApplicationDao.getInstance().getMapDetailsBean().get(0).map_id);
				ApplicationDao.getInstance().setNode_last_saved_from(
						ApplicationDao.getInstance().getMapDetailsBean().get(0).node_last_saved_from);
				// A quote character of '\0' is opencsv's no-quote setting, so fields are written
				// bare, separated by commas.
				csvWrite = new CSVWriter(new FileWriter(csvFile), ',', '\0');
				generateCSV();
			} catch (Exception e) {
				showAlert("Unable to create CSV",
						"Sorry we are unable to create CSV due to unexpected error");
			}
		}

	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		// Every failed request, including a map-details request, reports "No maps found" and
		// closes the activity.
		dismissProgress();
		Toast.makeText(ListAllMapsActivityDialog.this, "No maps found",
				Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		Log.d("Android Native", "cloud id to check in onclikc "
				+ mapListDetails.get(position).map_id);
		// map_id is parsed as an int here, so a non-numeric id throws NumberFormatException.
		AppActivity.checkMapAlreadyPresent(Integer
				.parseInt(mapListDetails.get(position).map_id));
		// For a map already stored, the user must confirm replacing it; choosing no leaves the
		// list open and fetches nothing.
		if (ApplicationDao.getInstance().isMapAlreadyInDb()) {
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.download_map))
					.setMessage(
							getResources().getString(
									R.string.content_download_and_replace))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									fetchMapFromCloud(position);
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} else {
			fetchMapFromCloud(position);
		}
	}

	/**
	 * Stores the chosen map's id, background, theme and line type before requesting its details,
	 * so those values are already set when the map details response arrives.
	 */
	public void fetchMapFromCloud(int position) {
		// Dismissed at the start of whichever response callback arrives.
		showProgress("Please wait, fetching map details..");
		ApplicationDao.getInstance().setCurrentMapId(mapListDetails.get(position).map_id);
		ApplicationDao.getInstance().setImportedMapBGIDString(mapListDetails.get(position).bgcolor);
		ApplicationDao.getInstance().setThemeId(mapListDetails.get(position).themeid);
		ApplicationDao.getInstance().setLine_type(mapListDetails.get(position).linetype);
		ServiceDelegate.getInstance().getMapDetails(this,mapListDetails.get(position).map_id,
				"getMapData", "getMapData");
		
	}

	public void showProgress(String msg) {
		pd = new ProgressDialog(this,AlertDialog.THEME_HOLO_LIGHT);
		pd.setMessage(msg);
		// Not cancelable, so the user cannot back out while a request is pending.
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	public void dismissProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// Clearing pd makes any later dismissProgress a no-op until showProgress runs again.
		pd = null;
	}

	private void generateCSV() {
		// With an empty details list, nothing is written and the activity stays open.
		if (ApplicationDao.getInstance().getMapDetailsBean().size() > 0) {
			CSVGenerator csvgen = new CSVGenerator(this);
			List<VersionTracker> vTracker = csvgen.generateVersion();
			// Header row of ten columns; each version row below fills the same ten positions in
			// this order.
			String arrStr1[] = { "ID", "Items", "Notes", "Link", "Color",
					"Icon", "IconCategoryId", "Angle", "Percentage",
					"FromWeb" };
			csvWrite.writeNext(arrStr1);
			for (int j = 0; j < vTracker.size(); j++) {
				Log.d("Android Native", vTracker.get(j).toString());
				arrStr1 = new String[10];
				arrStr1[0] = vTracker.get(j).versionId;
				arrStr1[1] = vTracker.get(j).items;
				arrStr1[2] = vTracker.get(j).notes;
				arrStr1[3] = vTracker.get(j).link;
				arrStr1[4] = vTracker.get(j).color;
				// A null or empty icon id is written as "-1".
				arrStr1[5] = (vTracker.get(j).iconId != null && vTracker.get(j).iconId.length() > 0) ? vTracker
						.get(j).iconId : Integer.toString(-1);
				// IconCategoryId is always written as "0".
				arrStr1[6] = "0";
				arrStr1[7] = vTracker.get(j).angle;
				arrStr1[8] = vTracker.get(j).percentage;
				arrStr1[9] = vTracker.get(j).node_last_saved_from;
				csvWrite.writeNext(arrStr1);
			}
			Log.d("Android Native", arrStr1.toString());
			// A final single-field "CSV_END" row follows the version rows.
			String arrStr[] = { "CSV_END" };
			csvWrite.writeNext(arrStr);
			// Flushing and closing must precede the task status and finish; if either throws, only
			// the stack trace is printed and the activity stays open.
			try {
				csvWrite.flush();
				csvWrite.close();
				dismissProgress();
				Toast.makeText(
						this,
						"CSV Exported, please check the sdcard/MindVector for the exported file",
						Toast.LENGTH_SHORT).show();
				ApplicationDao.getInstance().setTaskStatus(
						ApplicationConstant.GetMapDataCompleted);
				Log.d("MapList","Finishing. Resuming : AppActivity");
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showAlert(String tittle, String msg) {

		// The positive button only closes the alert; the activity stays open.
		new AlertDialog.Builder(this)
				.setTitle(tittle)
				.setMessage(msg)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	private List<MapListBean> getSortedListByDate(List<MapListBean> mapList) {

		// Incoming dates are expected as "yyyy-MM-dd HH:mm:ss"; the display form goes into
		// originalModificationDate.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < mapList.size(); i++) {
			try {

				// A date that fails to parse is logged, keeps its previous
				// originalModificationDate, and is still stripped below.
				Date date = formatter.parse(mapList.get(i).mapModificationDate);
				SimpleDateFormat formatterNew = new SimpleDateFormat(
						" dd-MMMM-yyyy HH:mm:ss a");
				mapList.get(i).originalModificationDate = formatterNew
						.format(date);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}

			// Removing "-", ":" and spaces turns "yyyy-MM-dd HH:mm:ss" into 14 digits,
			// yyyyMMddHHmmss, whose numeric order matches time order.
			mapList.get(i).mapModificationDate = mapList.get(i).mapModificationDate
					.replace("-", "");

			mapList.get(i).mapModificationDate = mapList.get(i).mapModificationDate
					.replace(":", "");

			mapList.get(i).mapModificationDate = mapList.get(i).mapModificationDate
					.replace(" ", "");

			mapList.get(i).mapModificationDate = mapList.get(i).mapModificationDate
					.trim();
		}

		// newest modification date first
		Collections.sort(mapList, new Comparator<MapListBean>() {
			public int compare(MapListBean one, MapListBean other) {
				// Long.parseLong throws NumberFormatException for any date that is not all digits
				// after stripping.
				return Long.parseLong(one.mapModificationDate) > Long
						.parseLong(other.mapModificationDate) ? -1
						: (Long.parseLong(one.mapModificationDate) < Long
								.parseLong(other.mapModificationDate)) ? 1 : 0;
			}
		});

		return mapList;
	}

}
