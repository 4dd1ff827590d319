/*
 * Profile of another user, identified by the int extra "data". onCreate fetches a comma-separated
 * record and fills in the name, the subscriber count and a circular picture. The subscribe button
 * uses the same queue for a request that returns an updated count. The queue is stopped in
 * onDestroy.
 */
package com.syretor.apps.ethiofunny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

/**
 * Another user's profile (id in the int extra "data"): name, picture and subscribers, and a
 * button that subscribes the signed-in user to them.
 */
public class profile2 extends AppCompatActivity {
    TextView name, subs;
    /**
     * Shared by the load and subscribe requests, so it stays open until onDestroy.
     */
    RequestQueue queue;
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile2);
        // Defaults to 0 when the extra is missing.
        id = getIntent().getIntExtra("data", 0);
        name = (TextView) findViewById(R.id.profile2name);
        subs = (TextView) findViewById(R.id.profile2subs);
        final ImageView img = (ImageView) findViewById(R.id.profile2img);
        queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest("http://content.example/php/lib2.php?getpro=" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Record fields by index: 1 is the name, 2 the subscribers and 3 the picture path;
                // index 0 is not read here.
                String[] record = response.split(",");
                name.setText(record[1]);
                subs.setText(record[2] + " subscribers");
                Picasso.with(profile2.this).load("http://media.example/" + record[3]).placeholder(R.drawable.profilegodislove).transform(new godislovecircle()).into(img);
            }
        }, null));
        findViewById(R.id.profile2subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String me = new profileinfo().getinfo(0);
                // Signed-out users go to login instead of subscribing.
                if (me.length() == 0) {
                    startActivity(new Intent(profile2.this, logindivider.class));
                    return;
                }
                // Both ids go in the query string. The reply's second comma field is the new
                // count, so a reply whose second field is 5 shows "5 subscribers".
                queue.add(new StringRequest("http://content.example/php/lib.php?subscribe=true&userid=" + me + "&to=" + id, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        subs.setText(response.split(",")[1] + " subscribers");
                    }
                }, null));
            }
        });
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }
}
