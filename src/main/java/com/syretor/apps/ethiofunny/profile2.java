package com.syretor.apps.ethiofunny;

import android.support.v7.app.AppCompatActivity;

public class profile2 extends AppCompatActivity {
}
