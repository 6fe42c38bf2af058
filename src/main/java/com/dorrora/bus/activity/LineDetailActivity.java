/*
 * Shows one bus line from the lineList extra built by HomeActivity: the "title" extra with "路" as
 * heading, the first entry's info split on ";" into up to three rows, and the stations of the
 * first and second entries in two list views through LineDetailAdapter. Entries after the second
 * are ignored, and backTxt closes the screen.
 */
package com.dorrora.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.R;
import com.dorrora.bus.adapter.LineDetailAdapter;
import com.dorrora.bus.entity.Line;
import com.dorrora.bus.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路详情界面
 *
 */
public class LineDetailActivity extends BaseActivity implements View.OnClickListener{

	@AbIocView(id = R.id.title)
	private TextView title;
	@AbIocView(id = R.id.lineName)
	private TextView lineName;
	@AbIocView(id = R.id.lineInfo1)
	private TextView lineInfo1;
	@AbIocView(id = R.id.lineInfo2)
	private TextView lineInfo2;
	@AbIocView(id = R.id.lineInfo3)
	private TextView lineInfo3;
	@AbIocView(id = R.id.backTxt)
	private TextView backTxt;
	@AbIocView(id = R.id.groupWl)
	private MyListView groupWl;
	@AbIocView(id = R.id.groupWl2)
	private MyListView groupWl2;
	@AbIocView(id = R.id.name1)
	private TextView name1;
	@AbIocView(id = R.id.name2)
	private TextView name2;
	
	private List<String> list;
	private List<String> list2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_detail_activity);
		initView();
	}
	
	/**
	 * 初始化 View
	 */
	private void initView() {
		backTxt.setVisibility(View.VISIBLE);
		
		// Unchecked cast of the list HomeActivity put in the extras; HomeActivity opens this
		// screen only when that list is non-empty.
		List<Line> lineList = (List<Line>)this.getIntent().getSerializableExtra("lineList");
		
		title.setText(getIntent().getStringExtra("title")+"路");
		
		lineName.setText(getIntent().getStringExtra("title")+"路");
		
		String[] strArray = null;
		// Info is split on ";" and shown in up to three rows: "a;b;c;d" fills all three with a, b,
		// c and drops d, while "a;b" fills two and leaves lineInfo3 as the layout sets it.
		if(lineList.size() >= 1 && lineList.get(0) !=null){
			strArray=lineList.get(0).getInfo().split(";");
			if(strArray !=null && strArray.length >= 3){
				lineInfo1.setVisibility(View.VISIBLE);
				lineInfo1.setText(strArray[0]);
				
				lineInfo2.setVisibility(View.VISIBLE);
				lineInfo2.setText(strArray[1]);
				
				lineInfo3.setVisibility(View.VISIBLE);
				lineInfo3.setText(strArray[2]);
			}else if(strArray !=null && strArray.length >= 2){
				lineInfo1.setVisibility(View.VISIBLE);
				lineInfo1.setText(strArray[0]);
				
				lineInfo2.setVisibility(View.VISIBLE);
				lineInfo2.setText(strArray[1]);
			}else if(strArray !=null && strArray.length >= 1){
				lineInfo1.setVisibility(View.VISIBLE);
				lineInfo1.setText(strArray[0]);
			}
			list = new ArrayList<String>();
			
			name1.setText(lineList.get(0).getName());
			
			
			// The station string is split on ";" so that each station becomes one row in groupWl.
			strArray = lineList.get(0).getStats().split(";");
			
			for(int i=0;i<strArray.length;i++){
				list.add(strArray[i]);
			}
			
			LineDetailAdapter ga = new LineDetailAdapter(this, list);
			groupWl.setAdapter(ga);
		}
		// The second entry fills name2 and groupWl2; with only one entry these keep their layout
		// state.
		if(lineList.size() >= 2 && lineList.get(1) !=null){
			list2 = new ArrayList<String>();
			
			name2.setText(lineList.get(1).getName());
			
			strArray = lineList.get(1).getStats().split(";");
			
			for(int i=0;i<strArray.length;i++){
				list2.add(strArray[i]);
			}
			
			LineDetailAdapter ga2 = new LineDetailAdapter(this, list2);
			groupWl2.setAdapter(ga2);
		}
	}

	/**
	 * 监听按钮点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// backTxt is made visible in initView, so this click simply closes the screen.
		case R.id.backTxt:
			finish();
			break;

		default:
			break;
		}

	}
	
}
