/*
 * Uploads the player's local game progress to an account server when the save button is pressed. A
 * worker thread builds the JSON body from the Database collection, pet info, hit total and gold,
 * posts it, and records result, status_code and errorMessage in the activity's fields. Handlers
 * created on the main thread then show or hide a progress dialog and show an error or success
 * alert. A 200 reply counts as success.
 */
package join;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zenredor.tamagomonster.Database;
import com.zenredor.tamagomonster.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetActivity extends Activity {
	Context context;

	String systemLanguage;
	ProgressDialog proDialog = null;
	/**
	 * result is written twice per save: first with the outgoing body by GetDataJSON, then with the
	 * server reply by the worker.
	 */
	String result;
	int status_code;
	String errorMessage;
	

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_layout);
		context = this;
		
		/*OS 언어 설정*/
		Locale locale = context.getResources().getConfiguration().locale;
		systemLanguage = locale.getLanguage().toLowerCase(); 
		
		// Only "ko" or "en" remain here, and the value only decides whether the locale parameter
		// is sent.
		if(!systemLanguage.equals("ko")) systemLanguage = "en";


		((Button) findViewById(R.id.net_save)).setOnClickListener(saveListener);

		

	}
	
	
	View.OnClickListener saveListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.i("value", "click...................");
			// Each click starts a separate mThread, and concurrent saves all write the same
			// activity fields.
			mThread async = new mThread();
            async.start();

			
		}
	};
	
	class mThread extends Thread 
	{
		URI uri;
        @Override
        public void run(){
        	
        	//http 요청 주소
			// account.server 설정이 있으면 그 서버로 (예: -Daccount.server=http://127.0.0.1:3000)
			String url = System.getProperty("account.server", "http://203.0.113.10:3000") + "/users/9/save_data.json";
			url += "?auth_token=AUTH_TOKEN_PLACEHOLDER";
			// The query already begins with auth_token after a question mark, so the locale is
			// joined with an ampersand.
			if(systemLanguage.equals("ko")) url += "&locale=ko";	
        	
			// Reset so that a failure before any status arrives keeps 0 and is routed to the error
			// dialog.
			status_code = 0;
			//progressbar 띄우기
            progressStartHandler.sendEmptyMessage(0); 
            
            
			try 
			{
				uri = new URI( url );
	            
				//서버로 보낼 데이터 입력
				JSONObject	data = NetActivity.this.GetDataJSON();			

	            // http 객체 및 http params 생성	            
				HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost(uri);
	            HttpParams params = httpclient.getParams();
	            // http 연결 및 소켓 시간 설정
	            HttpConnectionParams.setConnectionTimeout(params, 3000);
	            // Connect and read timeouts are both 3000 ms; a timeout throws into the catch
	            // below.
	            HttpConnectionParams.setSoTimeout(params, 3000);
	            // httppost 객체에 header 세팅	            
	            httppost.addHeader("Content-Type", "application/json; charset=utf-8");
	            //JSON body 를 httppost 에 대입하여 전송	            
	            httppost.setEntity(new StringEntity( data.toString() ,"utf-8"));

	            // http protocol 요청 보냄
	            HttpResponse response = httpclient.execute(httppost);
	            // 서버 응답 문자열 받음
	            StatusLine status = response.getStatusLine();
	            HttpEntity entity = response.getEntity();
	            InputStream is = entity.getContent();
            

	            // 응답받은 문자열을 읽는 부분, response.getEntity().getContent()로 반환되어지는 애들을 읽어주는 부분
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 64);
	            StringBuilder sb = new StringBuilder();
	            String line = null;	            
	            
	            // Each line is re-joined with a trailing newline before the whole reply is parsed
	            // as one JSON object.
	            while ((line = reader.readLine()) != null) {
	                sb.append(line + "\n");
	            }
	            is.close();
	            result = sb.toString();
	            // Stored before parsing, so a 200 whose body is not JSON still shows the success
	            // dialog while errorMessage holds the parse error.
	            status_code = status.getStatusCode();
				Log.i("value", "STATUS CODE : " + status.getStatusCode());
				Log.i("value", "Result: ");
				Log.i("value", result);				
				JSONObject resultJSON = new JSONObject(result);
				errorMessage = "";
				// Success here is 200, not the 201 used at login; any other status must carry an
				// "error" string, or getString throws into the catch.
				if( status.getStatusCode() == 200 );
				else{
					errorMessage = resultJSON.getString("error");
				}
				

			} catch (Exception e) {
				errorMessage = e.getMessage();
				Log.i("value", "Error: " + e.getMessage());
				e.printStackTrace();
			}
			
			//progressbar 없애기
          progressQuitHandler.sendEmptyMessage(0); 
          
           //전송 실패, 성공 메시지 핸들러 활성화
           if(status_code == 200)
        	   successMessageHandler.sendEmptyMessage(0);
           else
        	   errorMessageHandler.sendEmptyMessage(0);
			

        }
	}
  //에러 메시지 보여주는 핸들러
  	public Handler errorMessageHandler = new Handler() {
  	    public void handleMessage(Message msg) {
  	    	new AlertDialog.Builder(NetActivity.this).
  	        setTitle("ERROR").
  	        setMessage(errorMessage).
  	        setNegativeButton("OK", null).
  	        show();
  			

  	    }
     };  	
  	
  //전송 성공 메시지 핸들러
  	public Handler successMessageHandler = new Handler() {
  	    public void handleMessage(Message msg) {
  	    	// The success text is fixed Korean whatever systemLanguage holds.
  	    	new AlertDialog.Builder(NetActivity.this).
  	        setTitle("OK").
  	        setMessage("전송되었습니다!").
  	        setNegativeButton("OK", null).
  	        show();
  			

  	    }
     };   
  	
  //저장 데이터를 보여주는 핸들러
  	public Handler testMessageHandler = new Handler() {
  	    public void handleMessage(Message msg) {
  	    	new AlertDialog.Builder(NetActivity.this).
  	        setTitle("SAVE").
  	        setMessage(result).
  	        setNegativeButton("OK", null).
  	        show();
  	    }
     };   
  	
  	/* ProgressDialog*/
  	public Handler progressStartHandler = new Handler()  
  	{  
  	      public void handleMessage(Message msg)
  	      {  
  	            // Closes a spinner left by an earlier save before showing a new one.
  	            if(proDialog != null) proDialog.dismiss();
  	            proDialog = ProgressDialog.show(context, "Connecting...", "Pleas wait..."); 
  	      }  
  	}; 
  	public Handler progressQuitHandler = new Handler()  
  	{  
  	      public void handleMessage(Message msg)
  	      {  
  	            // Relies on the start message having been queued first on the same main looper, so
  	            // proDialog is already set.
  	            proDialog.dismiss();  
  	      }  
  	};  	   
		
	
	

	 /* 뒤로 버튼 이벤트 */
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) 
 	{
 		switch (keyCode) 
 		{
 			case KeyEvent.KEYCODE_BACK:
 			{
 				// Back is consumed and only offers to quit; yes kills the whole process.
 				new AlertDialog.Builder(this).setMessage("quit").setPositiveButton("yes", 
 					new DialogInterface.OnClickListener() {
 						@Override
 						public void onClick(DialogInterface dialog, int which)
 						{
 							android.os.Process.killProcess(android.os.Process.myPid());
 						}
 					}).show();
 			} return true;
 		}
 		return super.onKeyDown(keyCode, event);
 	}  	
	   
	// 서버로 입력 할 데이터 JSON 데이터 반환
	private JSONObject GetDataJSON()
	{
		Log.i("value", "GetMonstersJSONArray........");
		JSONObject ret = null;
		try {
			ret = new JSONObject();
			Database db = new Database(context);
			// Each row is read as the monster id at index 0 and its count at index 1; an empty
			// collection gives "monsters": [].
			int[][] coll = db.getCollection();
			
			JSONArray monsterArray = new JSONArray();
			for(int i=0; i < coll.length; i++ ){
				JSONObject obj = new JSONObject();
				obj.put( "id", coll[i][0] );
				obj.put( "count" , coll[i][1] );
			    // getPetInfo is read as level, exp and a flag where only 1 means true; e.g. row
			    // {3,2} with pet info {5,120,1} becomes
			    // {"id":3,"count":2,"level":5,"exp":120,"is_my_pet":true}.
			    int[] petinfo = db.getPetInfo(coll[i][0]);
			    obj.put( "level" , petinfo[0] );
			    obj.put( "exp" , petinfo[1] );
			    obj.put( "is_my_pet" , petinfo[2] == 1);			        	 			    
				monsterArray.put(obj);
			}
			
			ret.put( "monsters" , monsterArray );
			// 점수 합산
			int hit = db.getTotalHitCount();
			int gold = db.getGoldCount();			
			// The totals sit beside the monsters array at the top level, giving
			// {"monsters":[...],"hit":h,"gold":g}.
			ret.put( "hit", hit );
			ret.put( "gold", gold );					
			Log.i("value" , ret.toString() );
			// Copies the body into result, which the worker overwrites with the server reply after
			// the post.
			result = ret.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
		

		// ret is created before anything can throw, so a JSONException returns a partly filled
		// object rather than null.
		return ret;
	}	

}
