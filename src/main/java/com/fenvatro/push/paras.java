/*
 * Turns JSON replies of the form {"data":[...]} into Java values: a PushBean list from the array,
 * or a yes/no read from its first element. Parsing exceptions are caught and logged, not thrown.
 */
package com.fenvatro.push;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class paras {

	private static final String Tag="com.fenvatro.push";
	public static ArrayList<PushBean> ParsePushMsgs(String Msg)
	{
		ArrayList<PushBean> msgs=new ArrayList<PushBean>();
		try
		{
			JSONObject obj=new JSONObject(Msg);
			JSONArray jay=obj.getJSONArray("data");
			for (int i = 0; i < jay.length(); i++) {
				JSONObject objs=jay.getJSONObject(i);
				PushBean push=new PushBean();
				push.setId(objs.getString("id"));
				push.setContent(objs.getString("content"));
				
				msgs.add(push);
			}
			
		}catch(Exception ex)
		{
			// Any failure yields null, never a partial list; an empty data array yields an empty
			// list.
			msgs=null;
			Log.e(Tag, "PUSH信息列表解析失败", ex);
		}
		
		return msgs;
	}
	
	public static boolean ParsePushUser(String Msg)
	{
		boolean confirm=false;
		try
		{
			JSONObject obj=new JSONObject(Msg);
			JSONArray jay=obj.getJSONArray("data");
			JSONObject objs=jay.getJSONObject(0);
			// True only when the first element's state parses to 1; an empty array or a
			// non-numeric state lands in the catch and gives false.
			if(Integer.parseInt(objs.getString("state"))==1)
			{
				confirm=true;
			}else{
				confirm=false;
			}
			
		}catch(Exception ex)
		{
			confirm=false;
			Log.e(Tag, "PUSH用户添加失败", ex);
		}
		
		return confirm;
		
	}
}
