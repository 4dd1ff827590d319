package com.syretor.apps.ethiofunny;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The application: it keeps the app's context so that any screen can read the signed-in user's
 * record from main.txt ("id,name,subscribers,picture") with a plain new profileinfo(), and write
 * the app's files.
 */
public class profileinfo extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public String getinfo(int i) {
        String record = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput("main.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                record += line;
            }
            reader.close();
        } catch (IOException e) {
        }
        String[] fields = record.split(",");
        if (record.equals("logedout") || i >= fields.length) {
            return "";
        }
        return fields[i];
    }

    public void writetxt(String txtfile, String data) {
        try {
            FileOutputStream temp = context.openFileOutput(txtfile, Context.MODE_PRIVATE);
            temp.write(data.getBytes());
            temp.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
