/*
 * A screen section that fills either the whole activity or a given container from a layout, and
 * receives messages on the UI thread. Each new panel adds itself to a shared static list. deliver
 * tags a message with its panel and posts it to one shared handler, which finds that panel in the
 * list and calls onMessage. Because release removes the panel from the list, messages still queued
 * for it are dropped. In container mode, setContentLayout must run before findView can find
 * anything.
 */
package unc.android.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePanel implements View.OnClickListener,MessageListener{
	/**
	 * Registry of live panels, filled by the constructor and emptied by release; PanelHandler only
	 * dispatches to panels found here.
	 */
	static List<BasePanel> panels = new ArrayList<BasePanel>();	
	protected boolean active;
	protected ViewGroup container;
	public Context context;
	protected View view;		
	/**
	 * Created when the class is first initialized, so it is bound to that thread's looper, and
	 * every onMessage call runs there.
	 */
	private static Handler handler = new PanelHandler();
	
	public BasePanel(Context ctx,ViewGroup container){
		context = ctx;
		this.container = container;	
		BasePanel.panels.add(this);	
	}
	protected abstract void onViewReady();
	protected abstract void onMessage(Message msg);
	protected abstract void onRelease();
	/**
	 * one panel comes to front.
	 * @param id layout resource id
	 */
	public final void setContentLayout(int id) {	
		this.active = true;		
		// With no container the layout replaces the whole activity content, which requires the
		// context to be an Activity.
		if (container == null) {
			Activity activity = (Activity)context;		
			activity.setContentView(id);		
		} else {
			view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(id,null);
			container.addView(view);
		}		
		onViewReady();
	}
	
	/**
	 * deliver the message to another thread(UI) for updating interface
	 * @param msgData
	 */
	 @Override
	 public final void deliver(Message msgData){
		// The panel itself is the routing key, since PanelHandler compares msg.obj by identity
		// against the registry; delivery is delayed by 50 ms.
		msgData.obj  = this;
		handler.sendMessageDelayed(msgData,50);
	}
	
	public void onResume(){
		active = true;
	}
	
	protected final View findView(int id){
		View found = null;
		if (container == null) {
			Activity activity = (Activity)context;		
			found =  activity.findViewById(id);		
		} else {
			if (view != null) {
				found = this.view.findViewById(id);
			}
		}
		return found;
	}
	
	/**
	 * Returns the string resource with full-width characters turned into ASCII. The ideographic
	 * space becomes a plain space, and code points 65281 to 65374 are shifted down by 65248, so
	 * 65313 becomes 65 ('A'). Returns null once the panel has been released.
	 */
	protected final String getHalfWidthString(int id) {
		String result = null;
		if (context != null) {
			char[] chars = context.getResources().getString(id).toCharArray();
			char c = '　';
			for (int i = 0; i < chars.length; i++)
			   if (chars[i] == c) {
				   chars[i] = ' ';
			   } else if ((chars[i] > 65280) && (chars[i] < 65375)) {
				   chars[i] = (char) (chars[i] - 65248);
			   }
			 result = new String(chars);
		}
		return result;
	}
	
	public final void onPause(){
		active = false;
	}
	
	public final void release(){
		// onRelease runs first, while the view and context are still set.
		this.onRelease();
		if (container != null) {
			container.removeView(view);
		}
		context = null;
		container  = null;
		BasePanel.panels.remove(this);
	}
}
