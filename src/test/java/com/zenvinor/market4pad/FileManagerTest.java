/*
 * Robolectric tests of the file manager, run on folders and files created under external storage.
 * open makes music/old and a three-byte a.mp3 before launch. The click helpers idle the main
 * looper after each click, so posted work has run before any check. answer fills and confirms an
 * input dialog, and menu picks an entry from a row's long-press menu. The tests cover browsing,
 * opening by MIME type, select-all toggling, copy and paste, new folder and rename, and storage
 * that cannot be listed.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.control.FileManagerControl;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.model.FileListItemModel;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** FileManagerAty as Home (position 14) embeds it, on files made in the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	private final File root = Environment.getExternalStorageDirectory();
	private Activity fm;
	private ListView list;

	private void open() throws Exception {
		Host.prepare();
		new File(root, "music/old").mkdirs();
		try (FileWriter w = new FileWriter(new File(root, "a.mp3"))) {
			w.write("snd");
		}
		fm = Host.launch(Home.class, new Intent().putExtra("position", 14)).getLocalActivityManager()
				.getCurrentActivity();
		list = (ListView) fm.findViewById(R.id.file_list);
	}

	static void click(View v) {
		v.performClick();
		// Idling the main looper runs whatever the click posted before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		click(fm.findViewById(id));
	}

	private String name(int position) {
		return ((FileListItemModel) list.getAdapter().getItem(position)).getmFile().getName();
	}

	private int row(String name) {
		int position = 0;
		// There is no end check, so the name must be in the list.
		while (!name(position).equals(name)) {
			position++;
		}
		return position;
	}

	private void enter(String name) {
		int position = row(name);
		// getChildAt counts visible rows, so it matches the adapter position only while the list
		// has not scrolled.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private String names() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(name(i)).append(' ');
		}
		return sb.toString();
	}

	/** Types into the latest input dialog and confirms it. */
	static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View input = shadowOf(dialog).getView();
		((EditText) (input instanceof EditText ? input : ((ViewGroup) input).getChildAt(0))).setText(text);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** Long-presses a row and picks an item of the context menu. */
	static void menu(ListView list, int position, int item) {
		list.getChildAt(position).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browsesOpensByTypeAndCopiesThenPastes() throws Exception {
		open();
		assertTrue(names(), names().endsWith("music a.mp3 ")); // folders first
		// At the root there is no parent to go back to, so a toast says so.
		click(R.id.file_back);
		assertEquals(fm.getString(R.string.cannotback), ShadowToast.getTextOfLatestToast());
		enter("music");
		assertEquals("old ", names());
		click(R.id.file_back);
		enter("a.mp3");
		Intent view = shadowOf(Host.app()).getNextStartedActivity();
		// Opening a file starts an activity typed by the file's extension: .mp3 gives audio/mpeg.
		assertEquals("audio/mpeg", view.getType());

		// file_control_button toggles multi-select. file_all selects every row, and pressing it
		// again clears the selection.
		click(R.id.file_control_button);
		click(R.id.file_all);
		int all = list.getAdapter().getCount();
		assertEquals(all, FileManagerControl.getSelected().size());
		click(R.id.file_control_button);
		click(R.id.file_control_button);
		click(R.id.file_all); // select all again, after leaving and re-entering multi-select
		assertEquals(all, FileManagerControl.getSelected().size());
		click(R.id.file_all);
		assertEquals(0, FileManagerControl.getSelected().size());
		click(list.getChildAt(row("a.mp3")).findViewById(R.id.item_file_checkbox));
		click(R.id.file_copy);
		enter("music");
		click(R.id.file_paste);
		// FileManagerControl.isStart turning false marks the end of the paste.
		Host.waitUntil(() -> !FileManagerControl.isStart());
		assertEquals("old a.mp3 ", names());
		// Copying leaves the original file in place.
		assertTrue(new File(root, "a.mp3").exists());
	}

	@Test
	public void newFolderRefusesAnExistingNameAndTheMenuRenames() throws Exception {
		open();
		click(R.id.file_control_button);
		click(R.id.file_new);
		answer("a.mp3");
		// A file name counts as taken too, and the refusal comes as a dialog message.
		assertEquals("不能创建，已存在同名文件夹！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(R.id.file_new);
		answer("new");
		assertTrue(new File(root, "new").isDirectory());
		// Menu entry 0 renames, and the list sorts again with folders before files.
		menu(list, row("a.mp3"), 0);
		answer("zz");
		assertTrue(names(), names().endsWith("music new zz "));
	}

	@Test
	public void storageOrFolderThatCannotBeListed() throws Exception {
		Host.prepare();
		// Replacing the storage folder with a plain file leaves the manager nothing to list.
		root.delete();
		new FileWriter(root).close(); // no storage folder to list
		fm = Host.launch(Home.class, new Intent().putExtra("position", 14)).getLocalActivityManager()
				.getCurrentActivity();
		View panel = fm.findViewById(R.id.file_controller);
		int shown = panel.getVisibility();
		click(R.id.file_control_button); // nothing to act on: the panel stays as it was
		assertEquals(shown, panel.getVisibility());
		// The plain file is removed so open can build the folder tree again.
		root.delete();
		open();
		enter("music");
		new File(root, "music/old").delete();
		new File(root, "music").delete(); // gone while it is shown
		click(R.id.file_control_button);
		click(R.id.file_all);
		click(R.id.file_all);
		// Select-all on a folder that has vanished leaves the list empty.
		assertEquals("", names());
	}
}
