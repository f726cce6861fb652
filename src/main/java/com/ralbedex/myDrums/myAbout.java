/*
 * Shows the about layout as a title-less window over a blurred background. Its close handler ends
 * the activity, and its other handler opens a search page in a viewing app and then ends it.
 */
package com.ralbedex.myDrums;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class myAbout extends Activity {
 
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
         overridePendingTransition(R.anim.sv_dialog_exit, R.anim.sv_dialog_exit);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // This must run before setContentView, because the platform rejects window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
            
        
        setContentView(R.layout.about);       
     }        
    
    
 

 
 
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
 
    
    public void close(View v) {
    	 finish();
        }
    public void other(View v) {
    	
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/search?q=Example%20Developer"));
        startActivity(browserIntent);
    	  // Finishing right after starting the viewer means back does not return here.
    	  finish();

        }
  
}
