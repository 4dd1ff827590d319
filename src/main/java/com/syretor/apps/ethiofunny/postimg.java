/*
 * Upload screen: onCreate decodes the content URI from the "urigodislove" extra into a bitmap
 * shown in the preview. The upload button sends signed-out users to login. Otherwise it POSTs the
 * signed-in id with the picture as Base64 PNG, closes the screen on a "true" reply and shows the
 * server's message as a toast on any other reply.
 */
package com.syretor.apps.ethiofunny;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the picture picked in popup (extra "urigodislove") and posts it for the signed-in user.
 */
public class postimg extends AppCompatActivity {
    profileinfo profileinfo = new profileinfo();
    Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postimg);
        try {
            // A missing file leaves image null, which the click handler checks before uploading;
            // the printed stack trace is the only other sign of the failure.
            image = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("urigodislove"))));
            ((ImageView) findViewById(R.id.postimgview)).setImageBitmap(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.postimgupload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means main.txt is absent, unreadable or holds the signed-out marker,
                // so the user has to log in first.
                if (profileinfo.getinfo(0).length() == 0) {
                    startActivity(new Intent(postimg.this, logindivider.class));
                } else if (image != null) {
                    upload();
                }
            }
        });
    }

    private void upload() {
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest(Request.Method.POST, "http://appserver.example/pleasegodhelpme.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue is stopped after its single reply.
                queue.stop();
                String[] rea = response.split(",,,");
                if (rea[0].equals("true")) {
                    finish();
                } else {
                    Toast.makeText(postimg.this, rea[1], Toast.LENGTH_LONG).show();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The bitmap is encoded only when Volley builds the body. PNG is lossless, so the
                // quality of 100 has no effect, and Base64.DEFAULT puts line breaks into the text.
                ByteArrayOutputStream s = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, s);
                Map<String, String> params = new HashMap<>();
                params.put("post", profileinfo.getinfo(0));
                params.put("godislove", Base64.encodeToString(s.toByteArray(), Base64.DEFAULT));
                return params;
            }
        });
    }
}
