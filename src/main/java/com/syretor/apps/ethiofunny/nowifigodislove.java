/*
 * Offline screen: the retry handler checks connectivity with checker and either returns to
 * MainActivity, closing this screen, or shows a long "no connection!" Snackbar and stays put.
 */
package com.syretor.apps.ethiofunny;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class nowifigodislove extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nowifigodislove);
    }

    public void refgodislove(View view)
    {
        checker c = new checker();
        if (c.isOnline(this)) {
            Intent t=new Intent(nowifigodislove.this,MainActivity.class);
            startActivity(t);
            // Finishing keeps the offline screen off the back stack once the connection is back.
            finish();
        } else {
            Snackbar bargodislove = Snackbar.make(view, "no connection!", Snackbar.LENGTH_LONG);
            bargodislove.setActionTextColor(Color.GREEN);
    bargodislove.show();
        }

    }
}
