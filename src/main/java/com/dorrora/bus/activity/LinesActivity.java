/*
 * Lets the user pick a bus line in two steps. On start it posts to the roads endpoint, collects
 * each record's number from the JSON reply into list and shows them through LinesAdapter. Tapping
 * a row sends that number as q in a GET, parses the XML reply into Line objects and opens
 * LineDetailActivity with them. The adapter shows list and onItemClick indexes it by position, so
 * the row order and the list order must match. Each request shows a progress dialog in onStart and
 * removes it in onFinish.
 */
package com.dorrora.bus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbBinaryHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.ioc.AbIocView;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.R;
import com.dorrora.bus.adapter.LinesAdapter;
import com.dorrora.bus.config.DConfig;
import com.dorrora.bus.entity.Line;
import com.dorrora.bus.utils.ListUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LinesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@AbIocView(id = R.id.backTxt)
	private TextView backTxt;
	@AbIocView(id = R.id.title)
	private TextView title;
	@AbIocView(id = R.id.linesListView)
	private ListView linesListView;
	private LinesAdapter la;
	/**
	 * Line numbers from the roads reply, in row order; the same instance is given to the adapter
	 * and filled in place.
	 */
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lines_activity);
		initView();
	}

	private void initView() {
		backTxt.setVisibility(View.VISIBLE);
		title.setText("线路选择");
		// list must exist before the adapter is built, because the adapter is handed this
		// instance.
		list = new ArrayList<String>();
		la = new LinesAdapter(LinesActivity.this, list);
		linesListView.setAdapter(la);
		linesListView.setOnItemClickListener(this);

		sendRequestRoads();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.backTxt:
			LinesActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取所有的线路—number
	 */
	private void sendRequestRoads() {
		String url = DConfig.getServer() + "/xngj/control/website/apiController/roads.do";
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
		httpUtil.post(url, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				LinesActivity.this.showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// A null or empty body is skipped with no toast; a body that is not valid JSON
					// throws, and the catch shows the parser's message.
					if (!TextUtils.isEmpty(content)) {
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						// Any status other than 0 leaves the list unchanged and shows nothing.
						// With status 0, a missing result or records gives null, the next call
						// throws, and the catch turns that into a toast.
						if (status == 0) { // 查询成功
							JSONObject result = jsonObj.optJSONObject("result");
							JSONArray array = result.optJSONArray("records");
							// Each record adds its number as a string, and a record without one
							// adds an empty string through optString. Entries are appended after
							// whatever list already holds.
							for (int i = 0; i < array.length(); i++) {
								JSONObject js = array.optJSONObject(i);
								list.add(js.optString("number"));
							}
							la.refreshList(list);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LinesActivity.this.showToast(e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				LinesActivity.this.showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
				LinesActivity.this.removeProgressDialog();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes list directly, so q is exactly the string taken from the roads
		// reply.
		sendRequestLineNum(list.get(position));
	}

	private void sendRequestLineNum(String q) {
		// Uri.encode escapes q for the query string; for example, a space in the number is sent as
		// %20.
		String url = DConfig.getUrl("lines") + "&q=" + Uri.encode(q);
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
		httpUtil.get(url, new AbBinaryHttpResponseListener() {

			@Override
			public void onStart() {
				super.onStart();
				LinesActivity.this.showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, byte[] content) {
				super.onSuccess(statusCode, content);
				if (content != null) {
					try {
						List<Line> lineList = new ArrayList<Line>();
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						factory.setExpandEntityReferences(false);
						DocumentBuilder builder = factory.newDocumentBuilder();
						InputStream inputStream = new ByteArrayInputStream(content);
						Document doc = builder.parse(inputStream);
						Element rootElement = doc.getDocumentElement();
						// Only the first lines element is read. If the reply has none, item(0) is
						// null, the next call throws, and the catch shows a toast and opens
						// nothing.
						NodeList lines = rootElement.getElementsByTagName("lines");
						NodeList childNodes = lines.item(0).getChildNodes();
						for (int i = 0; i < childNodes.getLength(); i++) {
							// Whitespace text and other non-element children between entries are
							// skipped, so only element children become Line objects.
							if (!(childNodes.item(i) instanceof Element)) {
								continue;
							}
							Line lineEntity = new Line();
							Element line = (Element) childNodes.item(i);
							// Every entry must contain name, info, stats, stat_xys and xys. If one
							// is absent, item(0) is null and the whole parse ends in the catch, so
							// a single bad entry discards every line.
							String name = line.getElementsByTagName("name").item(0).getTextContent();
							String info = line.getElementsByTagName("info").item(0).getTextContent();
							String stats = line.getElementsByTagName("stats").item(0).getTextContent();
							String stat_xys = line.getElementsByTagName("stat_xys").item(0).getTextContent();
							String xys = line.getElementsByTagName("xys").item(0).getTextContent();
							lineEntity.setName(name);
							lineEntity.setInfo(info);
							lineEntity.setStats(stats);
							lineEntity.setStat_xys(stat_xys);
							lineEntity.setXys(xys);
							lineList.add(lineEntity);
						}

						// The detail screen opens only when at least one entry was parsed; the
						// list goes in as a Serializable extra and q becomes its title.
						if (ListUtils.isNotEmpty(lineList)) {
							Intent intent = new Intent(LinesActivity.this, LineDetailActivity.class);
							intent.putExtra("lineList", (Serializable) lineList);
							intent.putExtra("title", q);
							startActivity(intent);
						} else {
							LinesActivity.this.showToast("没有找到指定的线路");
						}
					} catch (Exception e) {
						LinesActivity.this.showToast(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				super.onFailure(statusCode, content, error);
				LinesActivity.this.showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LinesActivity.this.removeProgressDialog();
			}
		});
	}
}
