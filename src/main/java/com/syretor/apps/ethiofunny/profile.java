/*
 * Signed-in user's page: reads the name and picture path from main.txt through profileinfo, loads
 * the picture with Picasso cropped to a circle, and offers editing and logging out.
 */
package com.syretor.apps.ethiofunny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * The signed-in user's own profile: name and picture, editing (editpro) and signing out.
 */
public class profile extends AppCompatActivity {
    profileinfo profileinfo = new profileinfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.profilename)).setText(profileinfo.getinfo(1));
        Picasso.with(this).load("http://appserver.example/" + profileinfo.getinfo(3)).placeholder(R.drawable.profilegodislove).transform(new godislovecircle()).into((ImageView) findViewById(R.id.profileimg));
        findViewById(R.id.profileedit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(profile.this, editpro.class);
                // editpro receives the four record fields in stored order: id, name, subscribers,
                // picture.
                intent.putExtra("data", new String[]{profileinfo.getinfo(0), profileinfo.getinfo(1), profileinfo.getinfo(2), profileinfo.getinfo(3)});
                startActivity(intent);
            }
        });
        findViewById(R.id.profilelogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwriting main.txt with "logedout" makes every getinfo call return an empty
                // string, which other screens read as signed out.
                profileinfo.writetxt("main.txt", "logedout");
                Intent intent = new Intent(profile.this, MainActivity.class);
                // CLEAR_TOP removes the screens above an existing MainActivity and recreates it,
                // so it starts again in the signed-out state.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
