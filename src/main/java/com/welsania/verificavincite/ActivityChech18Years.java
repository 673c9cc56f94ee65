/*
 * Age confirmation screen: shows the check layout and hands the yes and no buttons to
 * AgeConfirmClickListener and AgeDeclineClickListener. Both listeners are given this activity, so
 * their work runs against this screen.
 */
package com.welsania.verificavincite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class ActivityChech18Years extends Activity {
    TextView messageText;
    Button yesButton;
    Button noButton;
    String className = ActivityChech18Years.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_18_years);
        messageText = (TextView)findViewById(R.id.txtMessage) ;
        yesButton = (Button)findViewById(R.id.button_SI);
        noButton = (Button)findViewById(R.id.button_NO);
        
		yesButton.setOnClickListener(new AgeConfirmClickListener(this));
        noButton.setOnClickListener(new AgeDeclineClickListener(this));
        

    }

        
}
