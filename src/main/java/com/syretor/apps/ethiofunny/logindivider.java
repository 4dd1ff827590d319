/*
 * Login screen: each tap builds its own queue and POSTs the two fields as form parameters. The
 * reply is split on ",,,". A leading "true" means the second part is the user record; it is saved
 * to main.txt, where profileinfo.getinfo reads it, and then the feed opens and this screen closes.
 * Any other reply shows its second part as a long toast.
 */
package com.syretor.apps.ethiofunny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign in: on "true,,,<record>" the record goes to main.txt and the feed opens; else the server's
 * message shows.
 */
public class logindivider extends AppCompatActivity {
    EditText name, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logindivider);
        name = (EditText) findViewById(R.id.loginname);
        password = (EditText) findViewById(R.id.loginpassword);
        findViewById(R.id.loginbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RequestQueue queue = Volley.newRequestQueue(logindivider.this);
                // Volley calls getParams when the request is sent, so the POST body uses the
                // fields' text at that moment.
                queue.add(new StringRequest(Request.Method.POST, "http://appserver.example/pleasegodhelpme.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The queue belongs to this tap and is stopped once its only request
                        // answers.
                        queue.stop();
                        String[] rea = response.split(",,,");
                        // Example: "true,,,1,abebe,0,abebe.png" stores "1,abebe,0,abebe.png", so
                        // getinfo(0) returns "1" and getinfo(1) returns "abebe".
                        if (rea[0].equals("true")) {
                            new profileinfo().writetxt("main.txt", rea[1]);
                            startActivity(new Intent(logindivider.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(logindivider.this, rea[1], Toast.LENGTH_LONG).show();
                        }
                    }
                }, null) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("login", name.getText().toString());
                        params.put("password", password.getText().toString());
                        return params;
                    }
                });
            }
        });
    }
}
