/*
 * Tests exporting the map the engine rendered. saveMapToPhotoRoll copies the PNG from the app's
 * files directory into MindVector on external storage. emailMapInAnyFormat takes format 0 for that
 * PNG, 1 for a PDF under MindVectorPDF that embeds it as an image, and 2 for CSV text written to
 * external storage. Each mail is checked through the chooser's inner send intent and its attached
 * file.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.cpp.ui.AppActivity;
import org.junit.Test;

/** The rendered map saved to the gallery and mailed as PNG, PDF or CSV. */
public class ExportTest extends AppTestCase {

	/** Asserts that the mail chooser was started with the file attached. */
	private static void mailed(File file) {
		// Takes the next started activity off the queue, so each call consumes one chooser and
		// calls must follow the exports in order.
		Intent chooser = shadowOf((Application) context()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(file, new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
	}

	@Test
	public void renderedMapGoesToTheGalleryAndIsMailedAsPngAndPdf() throws Exception {
		launch(null);
		Files.write(new File(context().getFilesDir(), "Trip.png").toPath(), png());

		AppActivity.saveMapToPhotoRoll("Trip");
		idle();
		File png = new File(Environment.getExternalStorageDirectory(), "MindVector/Trip.png");
		assertTrue(png.length() > 0);
		assertEquals("Your map is saved in photo gallery.", toast());

		// Deleting the gallery copy shows that mailing as PNG writes the file again rather than
		// finding it there.
		png.delete();
		AppActivity.emailMapInAnyFormat("", "Trip", 0);
		assertTrue(png.length() > 0);
		mailed(png);

		AppActivity.emailMapInAnyFormat("", "Trip", 1);
		File pdf = new File(Environment.getExternalStorageDirectory(), "MindVectorPDF/Trip.pdf");
		String pdfText = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdfText.startsWith("%PDF"));
		assertTrue(pdfText.contains("/Subtype/Image"));
		mailed(pdf);
	}

	@Test
	public void csvExportQuotesOnlyTheHeadersIdAndReplacesAnOlderFile() throws Exception {
		launch(null);
		File csv = new File(Environment.getExternalStorageDirectory(), "Trip.csv");
		// The older export at the same path must be overwritten, not appended to.
		Files.write(csv.toPath(), "older export\n".getBytes(StandardCharsets.UTF_8));

		AppActivity.emailMapInAnyFormat("ID,Items\n1,Passport ID\n", "Trip", 2);

		assertEquals("\"ID\",Items\n1,Passport ID\n", new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
		mailed(csv);
	}
}
