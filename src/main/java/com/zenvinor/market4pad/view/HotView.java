/*
 * Keeps two pre-built pages, each with a list and two buttons, and swaps the activity's content
 * between them by the VIEW_APP or VIEW_GAME constants. initView shows the first page, builds an
 * adapter of category items from the two parallel arrays, and looks up the lists and buttons in
 * both pages. setAdapter and setListener then rely on those lookups, and updateView switches pages
 * when it is given a DownloadManagerML model.
 */
package com.zenvinor.market4pad.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenvinor.market4pad.adapter.HotAdapter;
import com.zenvinor.market4pad.download.model.DownloadManagerML;
import com.zenvinor.market4pad.model.KindModel;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

public class HotView extends AbsActivityView {

	private Button 	btnApp, btnGame;
	private View viewApp, viewGame;
	private ListView lvApp, lvGame;
	private View.OnClickListener listener;
	private HotAdapter ha;
	private Button btnApp1, btnGame1;

	public HotView(Activity activity) {
		super(activity);
	
		// Both pages are inflated once here with no parent and then kept, so switching pages
		// reuses the same view objects instead of inflating new ones.
		viewApp = getInflater().inflate(R.layout.download_manager_downloaded,
				null);
		viewGame = getInflater().inflate(R.layout.download_manager_downloading,
				null);
		
	}
	// 分类名称与下面的分类 id 按下标一一对应
	int[] hotclasstext = { R.string.news, R.string.systemtools,R.string.practicaltools,R.string.child,R.string.chat,R.string.medicalcare,
			  R.string.businessoffice,R.string.educationstudy,R.string.safetyprotection,R.string.musicvideo,R.string.entertainment,R.string.travelguide,
			  R.string.lifeservice,R.string.weathercalendar,R.string.navigationmap,R.string.photograph,R.string.browser };
	
  	int[] hotclassid = { 253, 247, 252,254,255,256,257,258,259,260,262,264,265,273,316,400,402 };

	@Override
	public void initView() {
		setContentView(VIEW_APP);

		// The item count is taken from hotclasstext, so hotclassid must be at least as long; both
		// hold 17 entries.
		ha=new HotAdapter(getActivity(),getlist(hotclasstext.length, hotclasstext, hotclassid));
		
		lvApp = (ListView) viewApp.findViewById(R.id.lv_download_item);
		lvGame = (ListView) viewGame.findViewById(R.id.lv_download_item);
		btnApp = (Button) viewApp.findViewById(R.id.btn_downloaded);
		btnGame = (Button) viewApp.findViewById(R.id.btn_downloading);
		btnApp.setText("\ufffd\ufffd\ufffd");
		btnGame.setText("\ufffd\ufffd\u03f7");
		btnApp1 = (Button) viewGame.findViewById(R.id.btn_downloaded);
		btnGame1 = (Button) viewGame.findViewById(R.id.btn_downloading);
		btnApp1.setText("\ufffd\ufffd\ufffd");
		btnGame1.setText("\ufffd\ufffd\u03f7");
		setListView();
	}
	
	/**
	 * Builds one KindModel per index from 0 to lenth−1, pairing s[i] with id[i]. For example,
	 * index 0 yields the R.string.news name with classid 253. A lenth of 0 gives an empty list,
	 * and an array shorter than lenth throws ArrayIndexOutOfBoundsException.
	 */
	public ArrayList<KindModel> getlist(int lenth, int[] s,int[] id) {
		ArrayList<KindModel> alist = new ArrayList<KindModel>();
		for (int i = 0; i < lenth ; i++) {
			KindModel km = new KindModel();
			// Every item gets the same icon, and the drawable is fetched again on each pass.
			km.setKindIcon(getActivity().getResources().getDrawable(R.drawable.monkey));
			km.setKindName(s[i]);
			km.setClassid(id[i]);
		
			alist.add(km);
		}
		
		return alist;
	}

	@Override
	public void updateView(Object model) {
		// Other model types are ignored, and a getWhat value that is neither page constant leaves
		// the content unchanged.
		if (model instanceof DownloadManagerML) {
			setContentView(((DownloadManagerML) model).getWhat());
		}
	}

	@Override
	public void setListView() {
	}

	/**
	 * Only the first page's list receives the adapter, and it must run after initView because
	 * lvApp and ha are null until then.
	 */
	public void setAdapter() {
		lvApp.setAdapter(ha);
	}

	public static final int VIEW_APP = 1;
	public static final int VIEW_GAME = 2;

	/**
	 * Must run after initView, because the buttons are null until then. Both pages' buttons get
	 * the listener.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
		btnApp.setOnClickListener(listener);
		btnGame.setOnClickListener(listener);
		btnApp1.setOnClickListener(listener);
		btnGame1.setOnClickListener(listener);
	}

	/**
	 * Any value other than 1 or 2 leaves the activity's current content in place.
	 */
	public void setContentView(int what) {
		switch (what) {
		case VIEW_APP:
			getActivity().setContentView(viewApp);
			break;
		case VIEW_GAME:
			getActivity().setContentView(viewGame);
			break;
		default:
			break;

		}
	}
	

}
