/*
 * Main bus-query screen with three searches: by line number, by station name, and a transfer route
 * from a start to an end. Each search builds a GET URL from a DConfig base plus encoded user text
 * and sends it through AbHttpUtil. Its listener shows a progress dialog on start, removes it on
 * finish, and parses the response bytes as XML with DOM into Line, StatsEntity or BusEntity
 * objects. The list goes as a Serializable extra to LineDetailActivity, StatsActivity or
 * BusActivity, or a toast reports no match. onClick validates input first, and onKeyDown uses the
 * isWaitingExit flag for a two-press back exit.
 */
package com.dorrora.bus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbBinaryHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.BaseApplication;
import com.dorrora.bus.R;
import com.dorrora.bus.config.DConfig;
import com.dorrora.bus.entity.BusEntity;
import com.dorrora.bus.entity.Line;
import com.dorrora.bus.entity.SegmentEntity;
import com.dorrora.bus.entity.StatsEntity;
import com.dorrora.bus.utils.ListUtils;
import com.dorrora.bus.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 主界面
 *
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Each view field is bound by the id in its AbIocView annotation, and initView reads title
	 * right after the layout is set, so that binding must already be in place by then.
	 */
	@AbIocView(id = R.id.title)
	private TextView title;
	@AbIocView(id = R.id.editLineNum)
	private EditText editLineNum;
	@AbIocView(id = R.id.btnLineNum)
	private ImageButton btnLineNum;
	@AbIocView(id = R.id.editStation)
	private EditText editStation;
	@AbIocView(id = R.id.btnStation)
	private ImageButton btnStation;
	@AbIocView(id = R.id.editStart)
	private EditText editStart;
	@AbIocView(id = R.id.editEnd)
	private EditText editEnd;
	@AbIocView(id = R.id.swBtn)
	private ImageButton swBtn;
	@AbIocView(id = R.id.searchBtn)
	private Button searchBtn;
	
	/** 已按一次返回键的标识,设为 false 就可以在三秒内重复按两次返回键退出 程序 */
	private boolean isWaitingExit = false; 

	/**
	 * 启动 Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since title points at a view inside
		// home_activity.
		setContentView(R.layout.home_activity);
		initView();
	}
	
	/**
	 * 初始化 View
	 */
	private void initView() {
		title.setText("线路查询");
	}

	/**
	 * 监听按钮点击
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		String start,end;
		
		// Each search case validates its input and returns early with a toast, so a request is
		// sent only for non-empty text.
		switch (v.getId()) {
		case R.id.lineSelect:
			intent.setClass(this, LinesActivity.class);
			startActivity(intent);
			break;
		case R.id.btnLineNum:
			// trim removes surrounding spaces, so input made only of spaces counts as empty and
			// gets the toast instead of a request.
			String num = editLineNum.getEditableText().toString().trim();
			
			if(StringUtils.isEmpty(num)){
				showToast("请输入线路查询");
				return;
			}
			
			sendRequestLineNum(num);
			
			break;
		case R.id.btnStation:
			String stats = editStation.getEditableText().toString().trim();
			
			if(StringUtils.isEmpty(stats)){
				showToast("请输入站点查询");
				return;
			}
			
			sendRequestStats(stats);
			
			break;
		case R.id.swBtn:
			// Both values are read before either field is written, because writing editStart first
			// would lose the old start; for example start "A" and end "B" become start "B" and end
			// "A".
			start = editStart.getEditableText().toString().trim();
			end = editEnd.getEditableText().toString().trim();
			
			editStart.setText(end);
			editEnd.setText(start);
			
			break;
		case R.id.startLocation:
			// This exact text is the marker sendRequestHuancheng checks to send stored coordinates
			// instead of an address.
			editStart.setText("我的位置");
			break;
		case R.id.endLocation:
			editEnd.setText("我的位置");
			break;
		case R.id.searchBtn:
			start = editStart.getEditableText().toString().trim();
			end = editEnd.getEditableText().toString().trim();
			
			// Start is checked before end, so with both empty only the start prompt is shown.
			if(StringUtils.isEmpty(start)){
				showToast("请输入起点");
				return;
			}
			
			if(StringUtils.isEmpty(end)){
				showToast("请输入终点");
				return;
			}
			
			sendRequestHuancheng(start,end);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Looks up a bus line by its number and opens LineDetailActivity with every parsed line entry,
	 * passing the number on as the screen title.
	 */
	private void sendRequestLineNum(final String num) {
		
		StringBuffer buffer = new StringBuffer();
		
		// The query is appended with "&q=", so the string from getUrl is used as if it already
		// carries parameters; Uri.encode percent-encodes the text so Chinese characters and spaces
		// survive in the URL.
		buffer.append(DConfig.getUrl("lines")).append("&q=").append(Uri.encode(num));
		
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(HomeActivity.this);
		
		mAbHttpUtil.get(buffer.toString(),new AbBinaryHttpResponseListener() {
			
			@Override
			public void onStart() {
				super.onStart();
				
				// The dialog opened here is removed in onFinish, so it closes whether the request
				// succeeds or fails.
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, byte[] content) {
				super.onSuccess(statusCode, content);
				// A null body skips parsing entirely, so no screen opens and no toast appears.
				if (content != null) {
					
					try {
						List<Line> lineList = new ArrayList<Line>();
						
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						
						DocumentBuilder builder = factory.newDocumentBuilder();
						
						InputStream inputStream = new ByteArrayInputStream(content);
						
						Document doc = builder.parse(inputStream);
						
						Element rootElement = doc.getDocumentElement();
						
						NodeList lines =rootElement.getElementsByTagName("lines");
						
						// Only the first <lines> element is used; item(0) is null when none
						// exists, which throws and ends in the catch below.
						NodeList childNodes = lines.item(0).getChildNodes();
						
						for(int i=0; i<childNodes.getLength(); i++){
							// Whitespace text between tags also appears as child nodes, so only
							// Element children become entries.
							if (!(childNodes.item(i) instanceof Element)) {
								continue;
							}
							Line lineEntity = new Line();
							
							Element line = (Element) childNodes.item(i);
							
							// Each field takes the first descendant with that tag; an entry
							// missing any of these five tags throws on item(0) and aborts the
							// whole parse into the catch, so no partial list is shown.
							lineEntity.setName(line.getElementsByTagName("name").item(0).getTextContent());
							lineEntity.setInfo(line.getElementsByTagName("info").item(0).getTextContent());
							lineEntity.setStats(line.getElementsByTagName("stats").item(0).getTextContent());
							lineEntity.setStat_xys(line.getElementsByTagName("stat_xys").item(0).getTextContent());
							lineEntity.setXys(line.getElementsByTagName("xys").item(0).getTextContent());
							
							lineList.add(lineEntity);
						}
						
						// The list is created above and never null, so this effectively tests for
						// at least one parsed entry.
						if (lineList != null && ListUtils.isNotEmpty(lineList)) {
							Intent intent = new Intent(HomeActivity.this, LineDetailActivity.class);
							// ArrayList is Serializable, and its Line elements must be too for the
							// extra to be written.
							intent.putExtra("lineList", (Serializable)lineList);
							// LineDetailActivity reads this as its heading and appends "路".
							intent.putExtra("title", num);
							startActivity(intent);
						}else {
							showToast("没有找到指定的线路");
						}
					} catch (Exception e) {
						// Any parse or missing-tag error is reported only as a toast of its
						// message.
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

				removeProgressDialog();
			}
		});
	}
	
	private void sendRequestStats(final String stats) {
		StringBuffer buffer = new StringBuffer();
		
		// Same URL pattern as the line search, with the "stats" base and the encoded station name
		// as q.
		buffer.append(DConfig.getUrl("stats")).append("&q=").append(Uri.encode(stats));
		
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(HomeActivity.this);
		
		mAbHttpUtil.get(buffer.toString(),new AbBinaryHttpResponseListener() {
			
			@Override
			public void onStart() {
				super.onStart();
				
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, byte[] content) {
				super.onSuccess(statusCode, content);
				if (content != null) {
					
					try {
						List<StatsEntity> lineList = new ArrayList<StatsEntity>();
						
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						
						DocumentBuilder builder = factory.newDocumentBuilder();
						
						InputStream inputStream = new ByteArrayInputStream(content);
						
						Document doc = builder.parse(inputStream);
						
						Element rootElement = doc.getDocumentElement();
						
						NodeList lines =rootElement.getElementsByTagName("stats");
						
						NodeList childNodes = lines.item(0).getChildNodes();
						
						for(int i=0; i<childNodes.getLength(); i++){
							if (!(childNodes.item(i) instanceof Element)) {
								continue;
							}
							StatsEntity statsEntity = new StatsEntity();
							
							Element line = (Element) childNodes.item(i);
							String name = line.getElementsByTagName("name").item(0).getTextContent();
							// Only stations whose name equals the trimmed query exactly are kept;
							// a query "A" drops an entry named "A东" even though the server
							// returned it.
							if(stats.equals(name)){
								statsEntity.setName(name);
								statsEntity.setLine_names(line.getElementsByTagName("line_names").item(0).getTextContent());
								statsEntity.setXy(line.getElementsByTagName("xy").item(0).getTextContent());
								
								lineList.add(statsEntity);
							}
						}
						
						if (lineList != null && ListUtils.isNotEmpty(lineList)) {
							Intent intent = new Intent(HomeActivity.this, StatsActivity.class);
							intent.putExtra("lineList", (Serializable)lineList);
							startActivity(intent);
						}else {
							showToast("没有找到指定的站点");
						}
					} catch (Exception e) {
						showToast(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				super.onFailure(statusCode, content, error);
				// Every transport failure shows this fixed text, whatever the status code or
				// error.
				showToast("没有此站，请输入正确的站点!");
				
			}

			@Override
			public void onFinish() {
				super.onFinish();

				removeProgressDialog();
			}
		});
	}
	
	private void sendRequestHuancheng(final String start_addr,final String end_addr) {
		String buffer = "";
		
		// Current coordinates are read from BaseApplication.mInstance.locData once and used for
		// whichever end is set to "我的位置".
		double start_lat = 0d;
		double start_lng = 0d;
		
		start_lng = BaseApplication.mInstance.locData.longitude;
		start_lat = BaseApplication.mInstance.locData.latitude;
		
		
		// The four checks run in order and later ones overwrite buffer; with both fields "我的位置"
		// this first branch sets start coordinates plus end_addr, then the third branch replaces
		// it with coordinates for both ends.
		if("我的位置".equals(start_addr)){
			buffer = DConfig.getUrl("transfer") + "&start_lng=" + start_lng
											   + "&start_lat=" + start_lat
											   + "&end_addr=" + Uri.encode(end_addr);
		}
		// The extra start check keeps this branch from firing when both ends are "我的位置"; that case
		// is left to the third branch.
		if("我的位置".equals(end_addr) && !"我的位置".equals(start_addr)){
			buffer = DConfig.getUrl("transfer") + "&start_addr=" + Uri.encode(start_addr)
											   + "&end_lng=" + start_lng
											   + "&end_lat=" + start_lat;
		}
		// Must stay after the first branch, since it relies on overwriting what that branch built;
		// both ends then get the same latitude and longitude.
		if("我的位置".equals(start_addr) && "我的位置".equals(end_addr)){
			buffer = DConfig.getUrl("transfer") + "&start_lng=" + start_lng
											   + "&start_lat=" + start_lat
											   + "&end_lng=" + start_lng
											   + "&end_lat=" + start_lat;
		}
		// The four conditions cover every combination of the two fields, so buffer is always
		// replaced before the request.
		if(!"我的位置".equals(start_addr) && !"我的位置".equals(end_addr)){
			buffer = DConfig.getUrl("transfer") + "&start_addr=" + Uri.encode(start_addr)
											   + "&end_addr=" + Uri.encode(end_addr);
		}
		
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(HomeActivity.this);
		
		// The finished string is passed on as built, with no further encoding.
		mAbHttpUtil.get(buffer,new AbBinaryHttpResponseListener() {
			
			@Override
			public void onStart() {
				super.onStart();
				
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, byte[] content) {
				super.onSuccess(statusCode, content);
				if (content != null) {
					
					try {
						List<BusEntity> busList = new ArrayList<BusEntity>();
						
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						
						DocumentBuilder builder = factory.newDocumentBuilder();
						
						InputStream inputStream = new ByteArrayInputStream(content);
						
						Document doc = builder.parse(inputStream);
						
						Element rootElement = doc.getDocumentElement();
						
						NodeList buses =rootElement.getElementsByTagName("buses");
						
						// Each direct Element child of the first <buses> element is one transfer
						// plan.
						NodeList busesNodes = buses.item(0).getChildNodes();
						
						for(int i=0; i<busesNodes.getLength(); i++){
							if (!(busesNodes.item(i) instanceof Element)) {
								continue;
							}
							BusEntity busEntity = new BusEntity();
							
							Element bus = (Element) busesNodes.item(i);
							
							// Distances and time are stored as the raw text of their tags, with no
							// number parsing.
							busEntity.setDist(bus.getElementsByTagName("dist").item(0).getTextContent());
							busEntity.setFoot_dist(bus.getElementsByTagName("foot_dist").item(0).getTextContent());
							busEntity.setLast_foot_dist(bus.getElementsByTagName("last_foot_dist").item(0).getTextContent());
							busEntity.setTime(bus.getElementsByTagName("time").item(0).getTextContent());
							
							// Each plan's segments are read from the first <segments> element
							// under that plan, skipping non-Element children as in the outer loop.
							NodeList lines =bus.getElementsByTagName("segments");
							
							NodeList childNodes = lines.item(0).getChildNodes();
							
							List<SegmentEntity> segmentList = new ArrayList<SegmentEntity>();
							
							for(int j = 0; j<childNodes.getLength(); j++){
								if (!(childNodes.item(j) instanceof Element)) {
									continue;
								}
								SegmentEntity segmentEntity = new SegmentEntity();
								
								Element line = (Element) childNodes.item(j);
								
								// As with the outer fields, a segment missing any of these six
								// tags throws and discards the whole result into the catch.
								segmentEntity.setStart_stat(line.getElementsByTagName("start_stat").item(0).getTextContent());
								segmentEntity.setEnd_stat(line.getElementsByTagName("end_stat").item(0).getTextContent());
								segmentEntity.setLine_name(line.getElementsByTagName("line_name").item(0).getTextContent());
								segmentEntity.setStats(line.getElementsByTagName("stats").item(0).getTextContent());
								segmentEntity.setLine_dist(line.getElementsByTagName("line_dist").item(0).getTextContent());
								segmentEntity.setFoot_dist(line.getElementsByTagName("foot_dist").item(0).getTextContent());
								
								segmentList.add(segmentEntity);
							}
							
							// The segment list is attached before the plan is added, so each
							// BusEntity carries its own legs in order.
							busEntity.setSegmentList(segmentList);
							
							busList.add(busEntity);
						}
						
						if (busList != null && ListUtils.isNotEmpty(busList)) {
							Intent intent = new Intent(HomeActivity.this, BusActivity.class);
							intent.putExtra("busList", (Serializable)busList);
							startActivity(intent);
						}else {
							showToast("没有找到指定的换乘方案");
						}
					} catch (Exception e) {
						showToast(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				super.onFailure(statusCode, content, error);
				showToast("没有此站，请输入正确的站点!");
				
			}

			@Override
			public void onFinish() {
				super.onFinish();

				removeProgressDialog();
			}
		});
	}
	
	/**
     * 监听返回键按下事件，三秒内连按两次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the default handling does not close the
        // screen; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press while the flag is still set clears it and calls tack.exit().
            if (isWaitingExit) {
                isWaitingExit = false;
                tack.exit();
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                isWaitingExit = true;
                // 利用 timer 在三秒后执行 TimerTask 内的 run 函数
                Timer timer = new Timer();
                // The task runs on the Timer's own thread after 3000 ms and clears the flag,
                // ending the window for the second press.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isWaitingExit = false;
                    }
                }, 3000);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	
}
