/*
 * Static helpers. httpGet and httpPost read a whole response body into a growing byte buffer and
 * decode it as UTF-8. Either returns null when the URL is malformed or any I/O step fails.
 * shareWebpage builds a WeChat SDK webpage message from string resources and a PNG thumbnail, then
 * hands it to the application's WeChat API object.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import unc.android.umusic.R;
import unc.android.umusic.uMusicApplication;

public final class HttpHelper {
	public static String httpGet(String url){
        byte data[];
        String result;
        int bytesRead;
        int total;
        result = null;
    	data = null;
    	bytesRead=0;
    	total = 0;
	    	
	   try{
	        URL httpUrl = new URL(url);
	        HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
	        // Asks the server to close the connection after this reply instead of keeping it
	        // alive.
	        conn.setRequestProperty("Connection", "close");
	        InputStream in = new BufferedInputStream(conn.getInputStream());
	        // getContentLength is -1 when the length is unknown. The buffer starts at the reported
	        // length capped at 20 KiB, or at 20 KiB when no usable length is given; for example,
	        // 5000 stays 5000 and 100000 becomes 20480.
	        total = conn.getContentLength();
	        if(total <= 0 || total > 1024 * 20){
	        	total = 1024 * 20;
	        }
	        
	        data = new byte[total];
	        int count;
	        // Each read fills the free tail of the buffer; once it is full it grows by 20 KiB.
	        // Only -1 ends the loop. Example: a 5000-byte body fills the buffer, which grows to
	        // 25480, and the next read returns -1.
	        for(;;){
		        count = in.read(data, bytesRead, total - bytesRead);
		        if(count != -1){
		        	bytesRead = bytesRead + count;
		        }
		        if(total == bytesRead){
			        total += 1024 * 20;
			        data = Arrays.copyOf(data, total);
		        }
		        
		        if(count == -1)
		        	break;
	        }

	        conn.disconnect();
	        // Only the bytesRead bytes are decoded; the unused tail of the buffer is ignored.
	        result =  new String(data, 0, bytesRead, "UTF-8");
	
	    }
	    catch(MalformedURLException e){
	    	e.printStackTrace();
	    }
	    catch(IOException e){
	    	e.printStackTrace();
	    }	    
		return result;
	}
	
	/**
	 * Same reading and failure handling as httpGet, after postStr is sent as the request body
	 * encoded with the platform default charset.
	 */
	public static String httpPost(String url, String postStr){
		

        byte data[];
        String result;
        int bytesRead;
        int total;
        result = null;
    	data = null;
    	bytesRead=0;
    	total = 0;
	    try{
	        URL httpUrl = new URL(url);
	        HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
	        conn.setRequestProperty("Connection", "close");
	        conn.setRequestMethod("POST");
	        conn.setDoOutput(true);
	        // setDoOutput(true) must come before getOutputStream, and the body must be written
	        // before getInputStream.
	        conn.getOutputStream().write(postStr.getBytes());
	        InputStream in = new BufferedInputStream(conn.getInputStream());
	        total = conn.getContentLength();
	        if(total <= 0 || total > 1024 * 20){
	        	total = 1024 * 20;
	        }
	        
	        data = new byte[total];
	        int count;
	        for(;;){
		        count = in.read(data, bytesRead, total - bytesRead);
		        if(count != -1){
		        	bytesRead = bytesRead + count;
		        }
		        if(total == bytesRead){
			        total += 1024 * 20;
			        data = Arrays.copyOf(data, total);
		        }
		        
		        if(count == -1)
		        	break;
	        }

	        conn.disconnect();
	        result =  new String(data, 0, bytesRead, "UTF-8");
	
	    }
	    catch(MalformedURLException e){
	    	e.printStackTrace();
	    }
	    catch(IOException e){
	    	e.printStackTrace();
	    }	    
		return result;
	}
	
	public static void shareWebpage(Context context){
		com.tencent.mm.sdk.openapi.e api = uMusicApplication.getWxApi();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = context.getString(R.string.weixin_share_url);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = context.getString(R.string.weixin_share_title);
		msg.description = context.getString(R.string.weixin_share_description);
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.weixin_share_thumb);
		java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);		
		msg.thumbData = baos.toByteArray();
		try{
			baos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
		req.a = "webpage" + System.currentTimeMillis();
		req.b = msg;
		req.c_3 = 1;
		api.a(req);	
		
	}
}
