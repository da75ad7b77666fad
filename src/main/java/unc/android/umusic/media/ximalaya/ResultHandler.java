/*
 * Delivers task results on the handler's thread. A posted result reaches onPostExecute unless the
 * future was cancelled, and the task is marked FINISHED either way.
 */
package unc.android.umusic.media.ximalaya;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler{
	
	ResultHandler(){
		super();
	}
	
	@Override
	public final void handleMessage(Message message){
		
		TaskResult result = (TaskResult) message.obj;
		switch (message.what) {
		//execute异步任务结束
		case BaseAsyncTask.MESSAGE_POST_RESULT :
			if(!result.task.future.isCancelled())
				result.task.onPostExecute(result.data[0]);
			result.task.status = LoadStatus.FINISHED;
			return;
		//当前异步任务还在运行	
		case BaseAsyncTask.MESSAGE_UPDATE_PROGRESS :
			BaseAsyncTask.init();
			return;
		}
	}
	
}
