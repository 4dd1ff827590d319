/*
 * Launch gate: with no connection it goes straight to the no-network screen. Otherwise one GET
 * loads the feed, which is both cached in data.txt and passed to MainActivity as the "data" extra.
 * The launcher then finishes so that Back does not return to it. The queue is local and is stopped
 * in both callbacks because nothing else uses it.
 */
package com.syretor.apps.ethiofunny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * The launcher: fetches the feed into data.txt and opens MainActivity with it; offline, or when the
 * server can't be reached, it opens nowifigodislove.
 */
public class flash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return keeps onCreate from sending a request after shownet has already finished the
        // activity.
        if (!new checker().isOnline(this)) {
            shownet();
            return;
        }
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest(Request.Method.GET, "http://content.example/php/lib2.php?getdata=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                new profileinfo().writetxt("data.txt", response);
                Intent intent = new Intent(flash.this, MainActivity.class);
                intent.putExtra("data", response);
                startActivity(intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                shownet();
            }
        }));
    }

    /**
     * Shared by the offline check and the error callback.
     */
    private void shownet() {
        startActivity(new Intent(this, nowifigodislove.class));
        finish();
    }
}
