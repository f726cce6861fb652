/*
 * Shows the usage layout full screen with no title bar. Each call to the up and down handlers
 * scrolls its ScrollView by 13 pixels, and close ends the activity.
 */
package com.ralbedex.myDrums;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

public class myUsage extends Activity {
 
 
	ScrollView sv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN

        );
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
         
        
        setContentView(R.layout.usage);
        // The up and down handlers use this reference, so it must be looked up after
        // setContentView.
        sv = (ScrollView)findViewById(R.id.sv);
     }        
    
    
 

 
 
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
 
    
    public void close(View v) {
    	 finish();
        }
    
    public void up(View v) {
    	
    	// A negative y scrolls toward the top, and ScrollView stops at the content edge.
    	sv.scrollBy(0, -13);
        }
    public void down(View v) {
    	sv.scrollBy(0, 13);
        }
  
}
