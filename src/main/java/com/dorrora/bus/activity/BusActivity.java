/*
 * Lists the route results handed over by the launching screen as an expandable list, with one
 * group per route and that route's segments as its children, all expanded at start. Tapping a
 * segment takes its line name and queries the lines service. The XML reply is parsed into Line
 * objects, and LineDetailActivity opens with them. childs is kept as a field so the click listener
 * can map group and child positions back to the same segment lists the adapter shows.
 */
package com.dorrora.bus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ab.http.AbBinaryHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.R;
import com.dorrora.bus.adapter.BusExpandableListAdapter;
import com.dorrora.bus.config.DConfig;
import com.dorrora.bus.entity.BusEntity;
import com.dorrora.bus.entity.Line;
import com.dorrora.bus.entity.SegmentEntity;
import com.dorrora.bus.utils.ListUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BusActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.backTxt)
	private TextView backTxt;

	@AbIocView(id = R.id.title)
	private TextView title;

	private BusExpandableListAdapter adapter;
	/**
	 * Parallel to the adapter's groups: childs.get(i) is the segment list of the i-th BusEntity in
	 * busList.
	 */
	private List<List<SegmentEntity>> childs;
	private ExpandableListView mExpandableListView;

	/**
	 * 子项被点击事件处理
	 */
	private ExpandableListView.OnChildClickListener listener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView expandableListView,
				View view, int groupPosition, int childPosition, long id) {

			// The positions index the same lists given to the adapter, so the tapped row maps to
			// this segment.
			SegmentEntity segmentEntity = childs.get(groupPosition).get(
					childPosition);

			// 查询该线路
			sendRequestLineNum(segmentEntity.getLine_name());

			// Returning true marks the click as handled.
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bus_activity);

		backTxt.setVisibility(View.VISIBLE);

		initExpandableListView();
	}

	@SuppressWarnings("unchecked")
	private void initExpandableListView() {
		title.setText("查询结果");

		// 接收公交数据
		List<BusEntity> lineList = (List<BusEntity>) getIntent()
				.getSerializableExtra("busList");

		mExpandableListView = findViewById(R.id.list);

		List<BusEntity> groups = new ArrayList<BusEntity>();
		childs = new ArrayList<List<SegmentEntity>>();

		// The "busList" extra must be present; if it is missing, lineList is null and addAll
		// throws.
		groups.addAll(lineList);

		for (int i = 0; i < lineList.size(); i++) {
			List<SegmentEntity> child = lineList.get(i).getSegmentList();

			childs.add(child);
		}

		adapter = new BusExpandableListAdapter(this, groups, childs);

		mExpandableListView.setAdapter(adapter);
		mExpandableListView.setOnChildClickListener(listener);

		// 将List展开
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backTxt:
			finish();
			break;
		default:
			break;
		}
	}

	private void sendRequestLineNum(final String lineNum) {
		String baseUrl = DConfig.getUrl("lines");
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Uri.encode percent-escapes the name, so "K 1" becomes "K%201". The q parameter is joined
		// with "&", which adds it as a parameter only when baseUrl already carries a query.
		String url = baseUrl + "&q=" + Uri.encode(lineNum);

		mAbHttpUtil.get(url, new AbBinaryHttpResponseListener() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, byte[] content) {
				super.onSuccess(statusCode, content);

				// A null body does nothing: no toast and no new screen.
				if (content != null) {
					try {
						List<Line> lineList = new ArrayList<Line>();

						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						// 不展开实体引用
						factory.setExpandEntityReferences(false);

						DocumentBuilder builder = factory.newDocumentBuilder();

						InputStream inputStream = new ByteArrayInputStream(
								content);

						Document doc = builder.parse(inputStream);
						Element root = doc.getDocumentElement();

						// Only the first "lines" element under the root is read. If there is none,
						// item(0) is null, and the next call throws into the catch toast.
						Node linesNode = root.getElementsByTagName("lines")
								.item(0);
						NodeList linesNodeList = linesNode.getChildNodes();

						for (int i = 0; i < linesNodeList.getLength(); i++) {
							// Text nodes, such as whitespace between line elements, are skipped,
							// so only element children become Line objects.
							if (!(linesNodeList.item(i) instanceof Element)) {
								continue;
							}
							Line lineEntity = new Line();

							// 读取一个线路对象
							Element line = (Element) linesNodeList.item(i);

							// All five tags must exist in every line element. One missing tag
							// makes item(0) null and fails the whole parse, so no lines are shown
							// even when the others are complete.
							String name = line.getElementsByTagName("name")
									.item(0).getTextContent();
							String info = line.getElementsByTagName("info")
									.item(0).getTextContent();
							String stats = line.getElementsByTagName("stats")
									.item(0).getTextContent();
							String stat_xys = line
									.getElementsByTagName("stat_xys").item(0)
									.getTextContent();
							String xys = line.getElementsByTagName("xys")
									.item(0).getTextContent();

							lineEntity.setName(name);
							lineEntity.setInfo(info);
							lineEntity.setStats(stats);
							lineEntity.setStat_xys(stat_xys);
							lineEntity.setXys(xys);

							lineList.add(lineEntity);
						}

						// A "lines" element with no element children gives an empty list here and
						// shows the not-found toast.
						if (ListUtils.isNotEmpty(lineList)) {
							Intent intent = new Intent(BusActivity.this,
									LineDetailActivity.class);

							// The ArrayList is passed as Serializable, and the queried line name
							// becomes the next screen's title.
							intent.putExtra("lineList", (Serializable) lineList);
							intent.putExtra("title", lineNum);

							startActivity(intent);
						} else {
							showToast("没有找到指定的线路");
						}

					} catch (Exception e) {
						// Any parse failure from the steps above ends here as a toast of the
						// exception message.
						showToast(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				super.onFailure(statusCode, content, error);
				showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog opened in onStart after either outcome.
				removeProgressDialog();
			}

		});
	}

}
