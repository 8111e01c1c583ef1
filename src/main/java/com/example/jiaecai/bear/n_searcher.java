/*
 * Shows a web page given by the url extra, together with an expandable filter list of five
 * categories. loadchooserdata fills the category names, their label strings and the req flag grid.
 * It must run before chooserAdapter is attached, because every adapter method reads those
 * collections. Each category has one child row whose single string packs four comma-separated
 * labels; getChildView splits them into four text views, and tapping the first label flips that
 * row's flag in req.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class n_searcher  extends Activity{
	WebView mainwebView;
	private ImageButton back_btn;
	
    List<String>  choosercat=null;//一级父文字
    Map<String, List<String>> chooseritem =null;//二级子文字，item之间以逗号隔开
    Map<Integer, List<Boolean>> request=null;//二级是否被选中请求

	/**
	 * Indexed as req[group][child]: five rows for the five categories, each with one column
	 * because each category has one child. The entries are explicit Boolean.FALSE values so the
	 * click handler's unboxing never meets null.
	 */
	private Boolean[][] req;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.searcher);
        
        back_btn=(ImageButton)this.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				n_searcher.this.finish();
			}
        });
        
        mainwebView=(WebView)findViewById(R.id.mainwebView);
        mainwebView.setWebChromeClient(new WebChromeClient());
        mainwebView.setWebViewClient( new WebViewClient());
        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");        

        // The launching Intent must carry extras with a "url" string. With no extras, getExtras
        // returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        String url=bundle.getString("url");
        mainwebView.loadUrl(url);
        loadchooserdata();
        ((ExpandableListView) findViewById(R.id.chooserlist)).setAdapter(new chooserAdapter());
	}
	
    public void loadchooserdata(){
   	 	choosercat = new ArrayList<String>();
   	 	// The row order must match the order of categories added to choosercat, since both are
   	 	// indexed by group position.
   	 	req=new Boolean[][]{{false},{false},{false},{false},{false}};
   	 	choosercat.add("日期");
    	choosercat.add("对象");
    	choosercat.add("格调");
    	choosercat.add("距离");
    	choosercat.add("价格");
    	
    	chooseritem = new HashMap<String, List<String>>();
    	
        List<String> item1 = new ArrayList<String>();
        // Each category gets a single string of exactly four labels, because getChildView reads
        // indices 0 to 3 after splitting.
        item1.add("周末,小长假,工作日,节假日");
        chooseritem.put("日期", item1);

        List<String> item2 = new ArrayList<String>();
        item2.add("夫妻二人,三口之家,老人+孩子,妈妈+孩子");
        chooseritem.put("对象", item2);

        List<String> item3 = new ArrayList<String>();
        item3.add("新奇,实惠,浪漫,有趣");
        chooseritem.put("格调", item3);

        List<String> item4 = new ArrayList<String>();
        item4.add("0-1km,1-3km,3-5km,5-10km");
        chooseritem.put("距离", item4);

        List<String> item5 = new ArrayList<String>();
        item5.add("1,2,3,4");
        chooseritem.put("价格", item5);
        }
    
    
    class chooserAdapter extends BaseExpandableListAdapter {
        public Object getChild(int groupPosition, int childPosition) {
        	return chooseritem.get(choosercat.get(groupPosition)).get(childPosition);
        	
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        	// Example: group 3 is "距离", whose string splits into 0-1km, 1-3km, 3-5km and 5-10km. A
        	// string with fewer than four labels would throw ArrayIndexOutOfBoundsException below.
        	String[] strArray = chooseritem.get(choosercat.get(groupPosition)).get(childPosition).split(",");
            // Recycled views are reused, and their text and listener are overwritten below for the
            // current position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.n_chooseritem_child, null);
            }
            
            TextView et = (TextView) convertView.findViewById(R.id.item1);
            et.setText(strArray[0]);
            
            TextView et2 = (TextView) convertView.findViewById(R.id.item2);
            et2.setText(strArray[1]);
            
            TextView et3 = (TextView) convertView.findViewById(R.id.item3);
            et3.setText(strArray[2]);
            
            TextView et4 = (TextView) convertView.findViewById(R.id.item4);
            et4.setText(strArray[3]);
            
            // A new listener is set on every bind so it captures this row's group and child
            // positions. It toggles that req flag and names the first label in a toast.
            convertView.findViewById(R.id.item1).setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View arg0) {
		            if(req[groupPosition][childPosition]){
		            	req[groupPosition][childPosition]=false;
		            }else{
		            	req[groupPosition][childPosition]=true;
		            }
					Toast.makeText(getApplication(),"您勾选了"+strArray[0], Toast.LENGTH_SHORT).show();
    			}
            });
            
            
            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            // Always 1 here, since each category list holds one packed string.
            return chooseritem.get(choosercat.get(groupPosition)).size();
        }

        public Object getGroup(int groupPosition) {
            return choosercat.get(groupPosition);
        }

        public int getGroupCount() {
            return choosercat.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	// A fresh parent view is inflated on each call instead of reusing convertView.
        	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View linear =inflater.inflate(R.layout.n_chooseritem_parent, null); 
            TextView et = (TextView) linear.findViewById(R.id.catname);
            et.setText(choosercat.get(groupPosition));
            // The toggle label reflects the current expanded state each time the group is redrawn.
            if(isExpanded){
                TextView et2 = (TextView) linear.findViewById(R.id.openbtn);
                et2.setText("收起-");
            }else{
                TextView et2 = (TextView) linear.findViewById(R.id.openbtn);
                et2.setText("展开+");
            }            
            return linear;
        }

        /**
         * Positions double as ids and stay stable, because the lists are not changed after
         * loadchooserdata.
         */
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    } 
}
