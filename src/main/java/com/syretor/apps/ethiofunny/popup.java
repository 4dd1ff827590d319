/*
 * Shows a navigation menu and remembers the chosen section in the private file "menu.txt", which
 * onCreate reads back to highlight the current item. Picking a section writes its code to
 * menu.txt, then reopens MainActivity, explore or profile with CLEAR_TOP. The subscription and
 * profile items first check the login state kept in "main.txt", and send the user to logindivider
 * when not logged in. Both upload controls open the gallery picker, and onActivityResult forwards
 * the picked image URI to postimg.
 */
package com.syretor.apps.ethiofunny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class popup extends Activity {
    TextView most;
    TextView sub;
    TextView exp;
    TextView newgodislove;
    TextView pro;
    int section=0;
    /**
     * Request code shared by upload() and onActivityResult; it stays 0 because nothing assigns it.
     */
    private  static  int loadimg=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup);
        most=(TextView)findViewById(R.id.mostvisted);
        sub=(TextView)findViewById(R.id.subs);
        exp=(TextView)findViewById(R.id.explore);
        newgodislove=(TextView)findViewById(R.id.newrealsegodislove);
        pro=(TextView)findViewById(R.id.profile);
        FloatingActionButton fbtn=(FloatingActionButton)findViewById(R.id.fab);
        TextView txt=(TextView)findViewById(R.id.addeme);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();

            }
        });
        fbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // A missing or unreadable menu.txt yields "", which the branches below treat like "1".
        final String d=readtxt("menu.txt");
        checker c = new checker();
        if (c.isOnline(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adview = (AdView) findViewById(R.id.bannergodislove);
            adview.loadAd(adRequest);
        } else {
            // shownet() finishes this activity, but onCreate still goes on to attach the listeners
            // below.
            shownet();
        }

        // Only "1", "2" and the empty value set section. Values 3, 4 and 5 only change which
        // item is highlighted.
        if(d.equals("1"))
        {
            most.setTextColor(getResources().getColor(R.color.colorAccent));
            section=1;
        }
        else if(d.length()==0)
        {
            section=1;
            most.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        else if(d.equals("2"))
        {
            section=2;
            sub.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        else if(d.equals("3"))
        {
            exp.setTextColor(getResources().getColor(R.color.colorAccent));

        }else if(d.equals("4"))
        {
            sub.setTextColor(getResources().getColor(R.color.colorAccent));

        }else if(d.equals("5"))
        {
            newgodislove.setTextColor(getResources().getColor(R.color.colorAccent));

        }

        most.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // section is only 1 or 2 after onCreate, so re-picking the current "most visited"
                // section just closes the menu without rewriting the file.
                if(section!=1)
                {
                    writetxt("menu.txt","1");
                    finish();
                    Intent t = new Intent(popup.this, MainActivity.class);

                    t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(t);
                }else
                {
                    finish();
                }

            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginchecker() ){

                    writetxt("menu.txt","2");
                    finish();
                    Intent t = new Intent(popup.this, MainActivity.class);
                    t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(t);
                    finish();
                }
                else {
                    Intent t = new Intent(popup.this, logindivider.class);
                    // Writing an empty main.txt makes loginchecker() return false afterwards,
                    // since its length is below 3.
                    writetxt("main.txt","");
                    startActivity(t);
                }
            }
        });
        newgodislove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    writetxt("menu.txt","5");
                    finish();
                    Intent t = new Intent(popup.this, MainActivity.class);

                    t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(t);
                    finish();
            }
        });
        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // section is never set to 3 in onCreate, so this branch always rewrites menu.txt
                // and restarts explore.
                if(section!=3)
                {
                    writetxt("menu.txt","3");

                    finish();
                    Intent t = new Intent(popup.this, explore.class);
                    t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(t);
                }else
                {
                    finish();
                }
            }
        });
        pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginchecker() ){

                    finish();
                    Intent t = new Intent(popup.this, profile.class);
                    t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(t);

                }
                else {
                    Intent t = new Intent(popup.this, logindivider.class);
                    writetxt("main.txt","");
                    startActivity(t);
                }
            }
        });
    }
    private void upload()
    {
        Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, loadimg);
    }
    private void shownet()
    {

        Intent t=new Intent(popup.this,nowifigodislove.class);
        startActivity(t);
        finish();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data.getData() is passed on as a string; postimg gets "check" set to false with it.
        if (requestCode == loadimg && resultCode == RESULT_OK && null != data) {
            final Intent t=new Intent(popup.this,postimg.class);
            Bundle b=new Bundle();
            b.putBoolean("check",false);
            b.putString("urigodislove",String.valueOf(data.getData()));
            t.putExtras(b);
            startActivity(t);


        }
    }
    /**
     * MODE_PRIVATE replaces any earlier contents, so each file holds only the last value written;
     * write errors are only printed, and a stream that fails in write() is not closed.
     */
    public void writetxt(String txtfile,String data)
    {
        try {
            FileOutputStream outputStream=openFileOutput(txtfile,Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Lines are joined with no separator, so a file holding "ab\ncd" reads as "abcd"; any open or
     * read failure returns "" rather than throwing.
     */
    public String readtxt(String txtfile)
    {
        String s="";
        try {
            FileInputStream fis = getApplicationContext().openFileInput(txtfile);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();


            return sb.toString();

        } catch (FileNotFoundException | UnsupportedEncodingException e) {

        } catch (IOException e) {
        }
        return s;
    }
    public Boolean loginchecker()
    {
        // Reads main.txt up to twice; for example "ab" gives false by length, "logedout" gives
        // false by value, and any other string of three or more characters counts as logged in.
        if(readtxt("main.txt").length()<3)
        {
            return  false;
        }
        else if(readtxt("main.txt").equals("logedout"))
        {
            return false;
        }
        else  return true;
    }
}
