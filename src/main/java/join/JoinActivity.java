/*
 * Signup screen that shows Korean or English labels, collects account fields and posts them as
 * JSON to an account server on a background thread. The join button starts mThread, which reads
 * the form, sends the request and parses the reply. The thread reports back through Handlers
 * created with the activity: show progress, hide progress, then either a welcome dialog on status
 * 201 or an error dialog built from the server's per-field errors. The fields errorMessage and
 * status_code are written by the thread before it sends the messages that read them.
 */
package join;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenredor.tamagomonster.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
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
import org.json.JSONObject;

import surface.MainActivity;

public class JoinActivity extends Activity {
	
	Context context;
	EditText email, password, password2, name, age, nickname;
	Button cancel, join_2;
	RadioGroup gender;
	
	TextView title_text, account_text, email_text, password_text, password2_text;
	TextView user_info_text, name_text, age_text, gender_text, nickname_text;
	TextView cancel_text;
	
    // account.server 설정이 있으면 그 서버로 (예: -Daccount.server=http://127.0.0.1:3000)
    String join_url = System.getProperty("account.server", "http://203.0.113.10:3000") + "/gameway_users.json";
    /**
     * Set in onCreate to either "ko" or "en"; it chooses the label resources, the welcome text and
     * the ?locale=ko query suffix.
     */
    String systemLanguage = "en";
    String result = "";
    String errorMessage = "";
	/**
	 * Reset to 0 at the start of each request; it stays 0 if an exception occurs before the status
	 * is read, which routes to the error dialog.
	 */
	int status_code;
	/**
	 * Replaced each time progressStartHandler runs.
	 */
	ProgressDialog proDialog=null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            new AlertDialog.Builder(this)
    		.setMessage("quit")
    		.setPositiveButton("yes", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    	            android.os.Process.killProcess(android.os.Process.myPid());
    			}
    		}).show(); 

            return true;
        }
        default:
            break;
    }

    return super.onKeyDown(keyCode, event);
}
    

	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_layout);
        context = this;
        
        Locale systemLocale = context.getResources().getConfiguration().locale;  
        systemLanguage = systemLocale.getLanguage().toLowerCase();  
        
        if(!systemLanguage.equals("ko")) systemLanguage = "en";
        Log.i("value", "start.");
        
        if(systemLanguage.equals("ko")){
        	join_url += "?locale=ko";
        	((TextView)findViewById(R.id.join_text_title)).setText(getLocaledString("join_title"));
        	((TextView)findViewById(R.id.join_text_account)).setText(getLocaledString("join_account"));
            ((TextView)findViewById(R.id.join_text_email)).setText(getLocaledString("join_email"));
            ((TextView)findViewById(R.id.join_text_password)).setText(getLocaledString("join_password"));
            ((TextView)findViewById(R.id.join_text_password2)).setText(getLocaledString("join_password_confirmation"));
            
            ((TextView)findViewById(R.id.join_text_user_info)).setText(getLocaledString("join_user_info"));
            ((TextView)findViewById(R.id.join_text_name)).setText(getLocaledString("join_name"));
            ((TextView)findViewById(R.id.join_text_age)).setText(getLocaledString("join_age"));
            ((TextView)findViewById(R.id.join_text_gender)).setText(getLocaledString("join_gender"));
            ((TextView)findViewById(R.id.join_text_nickname)).setText(getLocaledString("join_nickname"));
            
            ((RadioButton)findViewById(R.id.join_radio_male)).setText(getLocaledString("join_male"));
            ((RadioButton)findViewById(R.id.join_radio_female)).setText(getLocaledString("join_female"));
            
            ((TextView)findViewById(R.id.cancel_btn)).setText(getLocaledString("join_cancel"));
            ((Button)findViewById(R.id.join_btn)).setText(getLocaledString("join_join"));
        }
        
        ((TextView)findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens MainActivity without finishing this activity, so the signup screen stays
				// in the back stack.
				Intent myIntent = new Intent(context, MainActivity.class);
                startActivity(myIntent);
			}
		});
        
        email = (EditText)findViewById(R.id.email);
        password = (EditText)findViewById(R.id.password);
        password2 = (EditText)findViewById(R.id.password2);
        name = (EditText)findViewById(R.id.name);
        age = (EditText)findViewById(R.id.age);
        nickname = (EditText)findViewById(R.id.nickname);
        gender = (RadioGroup)findViewById(R.id.gender);
        join_2 = (Button) findViewById(R.id.join_btn);
        join_2.setOnClickListener(joinClickListener);
    }
    
    
    
    /**
     * Resolves a string resource named key_language, for example join_email_ko. An unknown name
     * resolves to id 0, and getString then throws Resources.NotFoundException.
     */
    public String getLocaledString(String key) {
    	return context.getResources().getString(
        		context.getResources().getIdentifier(key+"_"+systemLanguage, "string", context.getPackageName())
        );
    }
    
    
    
    View.OnClickListener joinClickListener = new View.OnClickListener() {  
    	      
    	    // Each click starts a new mThread. If the URL fails to parse, only a stack trace is
    	    // printed and no request is sent.
    	    public void onClick(View v) {  
    	    	Log.i("value", "email : "+ email.getText().toString());
    	    	Log.i("value", "name : "+name.getText().toString());
    	    	Log.i("value", "age : "+age.getText().toString());
    	    	// With no radio button checked the id is -1, so findViewById returns null, which
    	    	// the next check guards against.
    	    	RadioButton genderRadioButton = (RadioButton) findViewById(gender.getCheckedRadioButtonId());
    	    	if(genderRadioButton != null) Log.i("value", "gender : "+genderRadioButton.getText().toString());
    	    	Log.i("value", "nickname : "+nickname.getText().toString());
    	    	try {
    				mThread mth = new mThread(join_url);
    				mth.start();
    			} catch (URISyntaxException e) {
    				e.printStackTrace();
    			}
    	    	
    	    }  
    };
    
    public Handler errorMessageHandler = new Handler(){
        // Shows errorMessage as last written by mThread: the server's field errors, or an
        // exception message.
        public void handleMessage(android.os.Message msg) {
        	new AlertDialog.Builder(JoinActivity.this )
    		.setTitle("ERROR")
    		.setMessage(errorMessage)
    		.setNegativeButton("OK", null).show();
        }
    };
    
    public Handler joinMessageHandler = new Handler(){
        // The dialog's OK button opens MainActivity.
        public void handleMessage(android.os.Message msg) {
        	String welcome = "Welcome to Gameway!";
        	
        	if(systemLanguage.equals("ko")) welcome = "성공적인 가입을 축하드립니다!";
        	new AlertDialog.Builder(JoinActivity.this )
    		.setTitle("Welcome")
    		.setMessage(welcome)
    		.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent myIntent = new Intent(context, MainActivity.class);
					startActivity(myIntent);
				}
			}).show();
        }
    };
    
    
    public Handler progressStartHandler = new Handler()
    {
    	public void handleMessage(android.os.Message msg)
    	{
    		// Dismisses any earlier dialog first, so repeated requests do not stack progress
    		// dialogs.
    		if(proDialog != null) proDialog.dismiss();
    		proDialog = ProgressDialog.show(context, "Connecting...", "Pleas wait...");
    	}
    };
    public Handler progressQuitHandler = new Handler()
    {
    	public void handleMessage(android.os.Message msg)
    	{
    		// Relies on progressStartHandler having run first. Both messages go from one thread to
    		// handlers on the same main looper, so they are delivered in the order sent.
    		proDialog.dismiss();
    	}
    };
    /**
     * Handles one signup request per instance. The URI is parsed in the constructor, so a
     * malformed URL fails before the thread starts.
     */
    class mThread extends Thread {
    	URI uri;
    	
    	public mThread(String url) throws URISyntaxException {
    		uri = new URI(url);     
    	}
    	
    	public void run() {
    		status_code = 0;
    		progressStartHandler.sendEmptyMessage(0);
    		try {
    		   JSONObject objRequest = new JSONObject();
    		   objRequest.put("email", email.getText().toString());
    		   objRequest.put("password", password.getText().toString());
    		   objRequest.put("password_confirmation", password2.getText().toString());
    		   objRequest.put("name", name.getText().toString());
    		   objRequest.put("age", age.getText().toString());
    		   objRequest.put("nickname", nickname.getText().toString());
    		   
    		   int genderValue;
    		   
    		   // Any selection other than the male button, including no selection, is sent as 2.
    		   if(gender.getCheckedRadioButtonId()==R.id.join_radio_male) {
    			   genderValue = 1;
    		   }else {
    			   genderValue = 2;
    		   }
    		   
    		   objRequest.put("gender", genderValue+"");
    		   
    		   objRequest.put("refer_game_id", 1);
    		   
    		   // This local shadows the field and holds the raw device language rather than "ko"
    		   // or "en". The error labels below therefore use it, and it still equals "ko" on
    		   // Korean devices.
    		   Locale systemLocale = context.getResources().getConfiguration().locale;  
    		   String systemLanguage = systemLocale.getLanguage().toLowerCase();
    		   objRequest.put("locale", systemLanguage);

    			HttpClient httpclient = new DefaultHttpClient();
    			HttpPost httppost = new HttpPost(uri);
    			
    			HttpParams httpParameters = httpclient.getParams();

    			// Sets a 3000 ms connect timeout and a 3000 ms read timeout; a timeout throws and
    			// ends in the catch block.
    			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
    			HttpConnectionParams.setSoTimeout(httpParameters, 3000);
    			httppost.addHeader("Content-Type", "application/json; charset=utf-8");

    			JSONObject obj = new JSONObject();
    			// The request body wraps the form object under a single top-level key.
    			obj.put("gameway_user", objRequest);
    			StringEntity params =new StringEntity(obj.toString(),"utf-8");
    			httppost.setEntity(params);
    			
    			HttpResponse response = httpclient.execute(httppost);
    		    StatusLine stat = response.getStatusLine();
    			HttpEntity entity = response.getEntity();

    			InputStream is = entity.getContent();
    			// Reads the whole body line by line, adding a newline back after each line; 64 is
    			// the reader's buffer size in characters.
    			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 64);
    			StringBuilder sb = new StringBuilder();
 
    			String line = null;
    			while ((line = reader.readLine()) != null) {
    				sb.append(line + "\n");
    			}
    			is.close();
    			
    			result = sb.toString();
    			Log.i("Value", "Result: ");
    			Log.i("value", result);
    			// The body is parsed as JSON whatever the status, so a non-JSON reply throws and
    			// becomes the error message.
    			JSONObject resultJSON = new JSONObject(result);
    			
    			errorMessage = "";
    			
    			status_code = stat.getStatusCode();
    			// Any status other than 201 is treated as failure. The errors object maps field
    			// names to arrays of messages, and each message adds one line of "* ", the label,
    			// then the message text. In Korean mode the label comes from the resource
    			// join_<field>_ko.
    			if(stat.getStatusCode()!=201) {
    				JSONObject error = resultJSON.getJSONObject("errors");
    				
    				Iterator itr = error.keys();
        			while(itr.hasNext()) {
        				String key = itr.next().toString();
        				JSONArray obj2 = error.getJSONArray(key);

        				for(int objIdx = 0; objIdx<obj2.length(); objIdx++) {
        					String label = key;
        					if(systemLanguage.equals("ko")) label = getLocaledString("join_"+key);
        					errorMessage += "* "+label+"";
        					errorMessage += ""+obj2.get(objIdx).toString()+"";
        					errorMessage += "\n";
        				}
        			}
    			}
    			
    		} catch (Exception e) {
    			// Network, JSON and missing-resource failures all end here, and errorMessage
    			// becomes the exception's message.
    			errorMessage = e.getMessage();
    			Log.i("value", "Error: " + e.getMessage());
    			e.printStackTrace();
    		}
    		
    		// The progress dialog is closed on every path, and then exactly one result dialog is
    		// requested, chosen by status_code.
    		progressQuitHandler.sendEmptyMessage(0);
    		if(status_code==201) joinMessageHandler.sendEmptyMessage(0);
    		else errorMessageHandler.sendEmptyMessage(0);
    	}
    };
}
