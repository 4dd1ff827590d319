package com.syretor.apps.ethiofunny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * The subscription selection explorer: lists the channels ("id::name::picture") through
 * listadapter; with none, its placeholder row.
 */
public class explore extends AppCompatActivity {
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        if (!new checker().isOnline(this)) {
            startActivity(new Intent(this, nowifigodislove.class));
            finish();
            return;
        }
        final ListView list = (ListView) findViewById(R.id.explorelist);
        queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest("http://content.example/php/lib2.php?explore=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String[] channels = response.length() == 0 ? new String[]{"pleasegodhelpme"} : response.split(",,,");
                list.setAdapter(new listadapter(explore.this, channels));
            }
        }, null));
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
}
