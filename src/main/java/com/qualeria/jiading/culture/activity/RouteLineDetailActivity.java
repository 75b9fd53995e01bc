/*
 * Lists the steps of a route, one row per step, under a header whose icon shows the travel mode.
 * onCreate reads the mode number from the intent, takes the RouteLine stored on the MyApplication
 * object, builds the row maps in initData and binds them to the list through a SimpleAdapter. The
 * rows are a start row followed by the step instructions, with the end icon on the last step. The
 * return button and the map text both just close the screen.
 */
package com.qualeria.jiading.culture.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteLineDetailActivity extends Activity implements View.OnClickListener {
		
		private RelativeLayout layout;  //当前界面的容器
		private TextView map_route_list;  //地图按钮
		private ListView route_walk_lv;  //当前路线步骤列表
		private LinearLayout activity_route_line_detail_bg;  //界面容器
		private Button map_return;  //返回
		private RouteLine route = null; //从Application获取的路线
		private Button route_line_icon;  //路线icon
		/**
		 * nodeTitle and routeIcon carry values between loop passes in initData, so a step of none
		 * of the three known types reuses the previous step's title and icon.
		 */
		private String nodeTitle = null;  //每个节点的标题
		private int routeIcon = 0;  //每个节点的icon
		private List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
		/**
		 * Index 0 is walk, 1 bus, 2 car, 3 start and 4 end; initData picks each row's icon by
		 * these positions.
		 */
		private int[] imgId = {R.drawable.walk_press, R.drawable.bus_press, R.drawable.car_press,R.drawable.start_s, R.drawable.end_s};
		/**
		 * Parsed from the route_line_way string extra. initView maps 1, 2 and 3 to the walk, bus
		 * and car icons; any other value leaves the layout's background.
		 */
		private int route_line_way;  //路线类型
		private MyApplication app;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_route_line_detail);
			
			//获取上一级页面路线的状态
			route_line_way = Integer.parseInt(getIntent().getStringExtra("route_line_way"));
			Log.d("TAG", "RouteLineDetailActivity-->" + route_line_way);
			
			//通过Application传递数据
			app = (MyApplication) RouteLineDetailActivity.this.getApplication();
			// initData reads this route's steps, so the application object must already hold a
			// route when this screen starts.
			route = app.getRoute();
			
			//初始化界面UI控件
			initView();
			
			//初始化数据
			initData();
			
			// Each map's routeIcon drawable id is bound to route_icon and its routeNode text to
			// route_nodename. datas is already filled at this point because initData runs just
			// above.
			SimpleAdapter adapter = new SimpleAdapter(this,datas, R.layout.activity_route_line_item, new String[]{"routeIcon","routeNode"}, new int[]{R.id.route_icon,R.id.route_nodename});
			route_walk_lv.setAdapter(adapter);	
	}
		
	//初始化界面UI控件
	private void initView(){
		
		//获取当前界面容器元素
		layout = (RelativeLayout)findViewById(R.id.route_head_background);
		map_route_list = (TextView)findViewById(R.id.map_route_list);
		map_route_list.setText("地图");
		//获取路线步骤列表元素
		route_walk_lv = (ListView)findViewById(R.id.route_walk_lv);
		//获取界面容器元素
		activity_route_line_detail_bg = (LinearLayout)findViewById(R.id.activity_route_line_detail_bg);
		//获取界面返回按钮
		map_return = (Button)findViewById(R.id.map_return);
		//获取地图按钮
		map_route_list = (TextView)findViewById(R.id.map_route_list);
		//获取路线icon
		route_line_icon = (Button)findViewById(R.id.route_line_icon);
		if(route_line_way == 1)
			route_line_icon.setBackgroundResource(R.drawable.walk_normal);
		if(route_line_way == 2)
			route_line_icon.setBackgroundResource(R.drawable.bus_normal);
		if(route_line_way == 3)
			route_line_icon.setBackgroundResource(R.drawable.car_normal);
		
		//给界面添加相对的事件
		map_return.setOnClickListener(this);
		map_route_list.setOnClickListener(this);
		route_line_icon.setOnClickListener(this);
	}

		private void initData() {

			//手动加上起点列表项
			Map<String,Object> mapStart = new HashMap<String, Object>();
			// The start row is always added first, so a route with no steps shows only this row.
			mapStart.put("routeIcon", imgId[3]);
			mapStart.put("routeNode", "起点 (我的位置)");
			datas.add(mapStart);
			
			//开始遍历路线上各个节点
			for(int i = 0;i < route.getAllStep().size(); i ++)
			{
				Map<String,Object> map = new HashMap<String, Object>();
				
				//获取各个节点的对象
				Object obj = route.getAllStep().get(i);
				//判断各个节点的类型，获取相应的图标和节点名称
				if(obj instanceof DrivingRouteLine.DrivingStep)
				{
					nodeTitle = ((DrivingRouteLine.DrivingStep)obj).getInstructions();
					routeIcon = imgId[2];
					Log.d("TAG", "DrivingStep" + nodeTitle);
				}else if(obj instanceof WalkingRouteLine.WalkingStep) {
					nodeTitle = ((WalkingRouteLine.WalkingStep)obj).getInstructions();
					routeIcon = imgId[0];
					Log.d("TAG", "WalkingStep" + nodeTitle);
				}else if(obj instanceof TransitRouteLine.TransitStep) {
					nodeTitle = ((TransitRouteLine.TransitStep)obj).getInstructions();
					// A transit step whose instruction text contains 步行 gets the walk icon; every
					// other transit step gets the bus icon.
					if(nodeTitle.contains("步行")){
						routeIcon = imgId[0];
					}else{
						routeIcon = imgId[1];
					}
						
					Log.d("TAG", "TransitStep" + nodeTitle);
				}
				//将各个节点的信息加入到主线上去
				map.put("routeIcon", routeIcon);
				map.put("routeNode", nodeTitle);	
				
				//判断是否为最后一个节点，是则加上终点信息，否则常规加点
				if(i == route.getAllStep().size()-1){
					// The last step keeps its own instruction text but takes the end icon. With
					// steps A, B and C, the list becomes start, A, B, then C with the end icon.
					map.put("routeIcon", imgId[4]);
					map.put("routeNode", nodeTitle);
					datas.add(map);
					break;
				}else{
					// A step that is not the last and has no instruction text ends the loop, so it
					// and all later steps, including the end row, are left out. If B above had
					// none, only start and A would show.
					if(nodeTitle == null)
						break;
					else
						datas.add(map);
				}			
			}
		}

		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
				// The return button and the map text both just close this screen, going back to
				// whatever started it.
				case R.id.map_return:finish();break;    //返回按钮
				case R.id.map_route_list:finish();break;  //地图按钮
				default:break;
			}
			
		}
		
	
}
