/*
 * Shows a login form, posts the entered email and password as JSON to an account server on a
 * background thread, and reports the outcome in dialogs. The login button starts a worker thread.
 * The worker writes result, status_code and errorMessage into the activity's fields, then posts
 * empty messages to handlers created on the main thread, which show or hide a progress dialog and
 * show an error or success alert. A 201 reply counts as success, and the OK button of its alert
 * opens NetActivity.
 */
package join;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import org.json.JSONObject;

public class LoginActivity extends Activity {
	Context context;
	String systemLanguage;
	ProgressDialog proDialog = null;
	/**
	 * These fields are written by the worker thread and read later by the main-thread handlers
	 * after a message is posted; nothing else synchronizes them.
	 */
	String result;
	int status_code;
	String errorMessage;
	

	
	/* 뒤로 버튼 이벤트 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is always consumed by returning true and only asks to quit; choosing yes kills the
		// whole process instead of finishing this activity.
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
			{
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
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		context = this;
		
		/*OS 언어 설정*/
		Locale locale = context.getResources().getConfiguration().locale;
		systemLanguage = locale.getLanguage().toLowerCase(); 
		
		// Any language other than Korean is folded to "en", so systemLanguage only ever holds "ko"
		// or "en"; e.g. a French locale gives "fr", which then becomes "en".
		if(!systemLanguage.equals("ko")) systemLanguage = "en";


		//텍스트 한글로
		if(systemLanguage.equals("ko")) Koreanize(); // 한글판		
			
		((Button) findViewById(R.id.login_login_btn)).setOnClickListener(loginButtonListener);
		((Button) findViewById(R.id.login_join_btn)).setOnClickListener(joinButtonListener);
		
		//테스트 (디버그 빌드에서만)
		if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			((EditText) findViewById(R.id.login_email)).setText("tester@example.com");
			((EditText) findViewById(R.id.login_password)).setText("PASSWORD_PLACEHOLDER");
		}
	}
	
	View.OnClickListener loginButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
        	// Each click starts a fresh mThread, and every such thread writes the same activity
        	// fields.
        	mThread async = new mThread();
            async.start();

			
		}
	};
	View.OnClickListener joinButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(context, JoinActivity.class);
			startActivity(i);	
		}
	};
	
	
	class mThread extends Thread 
	{
		URI uri;
        @Override
        public void run(){
        	
        	//http 요청 주소
			// account.server 설정이 있으면 그 서버로 (예: -Daccount.server=http://127.0.0.1:3000)
			String url = System.getProperty("account.server", "http://203.0.113.10:3000") + "/gameway_users/sign_in.json";
			// The base address comes from the account.server system property when it is set, else
			// the built-in default, with the sign-in path appended; only Korean devices add the
			// locale query.
			if(systemLanguage.equals("ko")) url += "?locale=ko";	
        	
			// Reset to 0 so that a request failing before any status line arrives is routed to
			// errorMessageHandler, since 0 never equals 201.
			status_code = 0;
			//progressbar 띄우기
            progressStartHandler.sendEmptyMessage(0); 
            
            
			try 
			{
				uri = new URI( url );
	            
				//서버로 보낼 데이터 입력
				JSONObject	objRequest = new JSONObject();
				
				objRequest.put("email", ((EditText) findViewById(R.id.login_email)).getText().toString());
				objRequest.put("password",((EditText) findViewById(R.id.login_password)).getText().toString());

	            // http 객체 및 http params 생성	            
				HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost(uri);
	            HttpParams params = httpclient.getParams();
	            // http 연결 및 소켓 시간 설정
	            HttpConnectionParams.setConnectionTimeout(params, 3000);
	            // Both the connect and the read timeout are 3000 ms; a timeout surfaces as an
	            // exception caught below.
	            HttpConnectionParams.setSoTimeout(params, 3000);
	            // httppost 객체에 header 세팅	            
	            httppost.addHeader("Content-Type", "application/json; charset=utf-8");
	            //JSON body 객체 생성 후 httppost 에 대입하여 전송	            
	            JSONObject data = new JSONObject();
	            // The credentials are nested under a gameway_user key, so the body looks like
	            // {"gameway_user":{"email":"...","password":"..."}}.
	            data.put("gameway_user", objRequest);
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
	            
	            // Reads the body line by line through a 64-char buffer and re-appends a newline
	            // after each line, so a one-line reply {...} becomes {...} followed by a newline.
	            while ((line = reader.readLine()) != null) {
	                sb.append(line + "\n");
	            }
	            is.close();
	            result = sb.toString();
	            // status_code is stored before the body is parsed, so a 201 whose body is not
	            // valid JSON still leads to the success dialog while errorMessage holds the parse
	            // error.
	            status_code = status.getStatusCode();
				Log.i("value", "STATUS CODE : " + status.getStatusCode());
				Log.i("value", "Result: ");
				Log.i("value", result);				
				JSONObject resultJSON = new JSONObject(result);
				errorMessage = "";
				// A 201 leaves errorMessage empty; any other status needs an "error" string in the
				// reply, and if that key is missing getString throws and the catch stores the
				// exception message instead.
				if( status.getStatusCode() == 201 );
				else{
					errorMessage = resultJSON.getString("error");
				}
				

			} catch (Exception e) {
				// An exception message can be null, in which case the error dialog shows a title
				// with no message text.
				errorMessage = e.getMessage();
				Log.i("value", "Error: " + e.getMessage());
				e.printStackTrace();
			}
			
			//progressbar 없애기
          progressQuitHandler.sendEmptyMessage(0); 
          
           //로그인 실패, 성공 메시지 핸들러 활성화
           if(status_code == 201)
        	   loginMessageHandler.sendEmptyMessage(0);
           else
        	   errorMessageHandler.sendEmptyMessage(0);
			

        }
	}
	
	//에러 메시지 보여주는 핸들러
	public Handler errorMessageHandler = new Handler() {
	    // Because the Handler is created as a field of the activity, it binds to the main thread's
	    // looper, so this runs on the UI thread, where dialogs may be shown.
	    public void handleMessage(Message msg) {
	    	new AlertDialog.Builder(LoginActivity.this).
	        setTitle("ERROR").
	        setMessage(errorMessage).
	        setNegativeButton("OK", null).
	        show();
			

	    }
   };  	
	
	//로그인 성공 메시지 핸들러
	public Handler loginMessageHandler = new Handler() {
	    public void handleMessage(Message msg) {
			String loginMessage = "You are logged in!";
			if(systemLanguage.equals("ko") ) loginMessage = "로그인 되었습니다!";			
	    	new AlertDialog.Builder(LoginActivity.this).
	        setTitle("Login").
	        setMessage(loginMessage).
	        setNegativeButton("OK", new DialogInterface.OnClickListener()
	        {
	        	public void onClick(DialogInterface dialog, int which)
	        	{
	        		// NetActivity opens only after the user confirms this dialog, and
	        		// LoginActivity stays on the back stack beneath it.
	        		Intent intent = new Intent(context, NetActivity.class);
	        		startActivity(intent); 
	        	}
	        }).
	        show();
			

	    }
   };   
	DialogInterface.OnClickListener successLoginListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
		}
	};    	

	
   
	/* ProgressDialog*/
	public Handler progressStartHandler = new Handler()  
	{  
	      public void handleMessage(Message msg)
	      {  
	            // Dismisses any dialog left from an earlier request before opening a new one, so
	            // repeated logins do not stack spinners.
	            if(proDialog != null) proDialog.dismiss();
	            proDialog = ProgressDialog.show(context, "Connecting...", "Pleas wait..."); 
	      }  
	}; 
	public Handler progressQuitHandler = new Handler()  
	{  
	      public void handleMessage(Message msg)
	      {  
	            // Assumes proDialog is already set; this holds because the start message was
	            // queued first on the same main looper and is handled before this one.
	            proDialog.dismiss();  
	      }  
	};  	   
	   
	/* 언어 관련 */
	public String getLocaledString(String id)
	{
		// Builds a resource name from id and the current language and looks it up as a string,
		// e.g. id "title" on a Korean device resolves "title_ko"; getIdentifier returns 0 for an
		// unknown name, and getString then throws Resources.NotFoundException.
		return context.getResources().getString(context.getResources().getIdentifier(
				id + "_" + systemLanguage, "string", context.getPackageName() ) );
	}
	/**
	 * Overwrites the layout's labels and button captions with Korean text; onCreate calls it only
	 * when systemLanguage is "ko".
	 */
	private void Koreanize()
	{
		((TextView) findViewById(R.id.login_textview_title)).setText("타마고 몬스터 서버 접속");
		((TextView) findViewById(R.id.login_textview_login)).setText("로그인");
		((TextView) findViewById(R.id.login_textview_email)).setText("이메일");
		((TextView) findViewById(R.id.login_textview_password)).setText("비밀번호");
		((TextView) findViewById(R.id.login_textview_join)).setText("아직 계정이 없으세요?");		
		((TextView) findViewById(R.id.login_login_btn)).setText("로그인");
		((TextView) findViewById(R.id.login_join_btn)).setText("가입");
		
		

	}
}
