/*
 * Lets the user change a profile name and picture and posts both to a server in one form request.
 * onCreate checks connectivity and then setviews fills the name field from profileinfo. loader
 * wires the save button, starts a background fetch of the current picture into allimg, and shows
 * that picture in a circle. Tapping the picture opens the gallery, and onActivityResult decodes
 * the pick, writes it to a cache file, shows it and sets changed. Saving checks the name and, on
 * Android 6 and later, storage read permission, before godislovepost sends the name, the
 * profileinfo value at index 0 and a Base64 PNG of either the shown or the fetched picture.
 */
package com.syretor.apps.ethiofunny;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class editpro extends AppCompatActivity {
    /**
     * changed becomes true only after a gallery pick decodes and is shown; the save button counts
     * it as an edit even when the name is unchanged.
     */
    private boolean changed=false,changed2=false;
    checker netChecker;
    profileinfo profileinfo;
    EditText name;
    ImageView backimg,proimg;
    /**
     * Filled by getbit when the current picture downloads; it stays null if that fetch fails or
     * has not finished yet, which godislovepost checks before posting.
     */
    Bitmap allimg=null;
    Button save;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    private static final int loadimg=1;
    /**
     * Set as soon as the picture is tapped, before any result comes back, so it stays true even if
     * the gallery returns nothing; getParams then encodes whatever proimg shows instead of allimg.
     */
    Boolean photochanged=false;
    String[] data;
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpro);
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        this.data=this.getIntent().getExtras().getStringArray("data");
        this.profileinfo=new profileinfo();
        this.netChecker=new checker();
        this.progress=new ProgressDialog(this,ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        this.progress.setTitle("Ethio Funny");
        this.progress.setMessage("updating your profile...");
        // Touches outside the dialog don't hide it, so it stays up until a reply, an error or the
        // early return in godislovepost dismisses it.
        this.progress.setCanceledOnTouchOutside(false);
        // Views, listeners and the banner ad are set up only when online; otherwise shownet's
        // dialog closes the activity.
        if(this.netChecker.isOnline(this))
        {
            this.setviews();
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adview=(AdView)this.findViewById(R.id.bannergodislove);
            adview.loadAd(adRequest);
        }
        else
            this.shownet();
    }
    private void requestForSpecificPermission(){
        // Request code 101 is matched in onRequestPermissionsResult; both read and write are asked
        // for, but checkIfAlreadyhavePermission tests only read.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch(requestCode){
            case 101:
                // Only the first result, the read permission, is checked; a denial shows a dialog
                // whose button finishes the activity, while a grant does nothing more, so the user
                // must tap save again.
                if(grantResults[0]!= PackageManager.PERMISSION_GRANTED){
                    AlertDialog.Builder al=new AlertDialog.Builder(this)
                            .setMessage("you need to allow the app")
                            .setPositiveButton("ok godislove", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    al.show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result ==PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    private void setviews()
    {
        this.backimg=(ImageView)this.findViewById(R.id.editproback);
        this.name=(EditText)this.findViewById(R.id.editproname);
        // The profileinfo value at index 1 fills the field and is also what the save button
        // compares against to detect a name edit.
        this.name.setText(this.profileinfo.getinfo(1));
        this.save=(Button)this.findViewById(R.id.editprosave);
        this.proimg=(ImageView)this.findViewById(R.id.editproimg);

        // loader runs only on this second online check, so the save button and picture stay inert
        // if connectivity drops between the two checks.
        if(this.netChecker.isOnline(this))
        {
            this.loader();
        }

    }
    private void loader(){
        this.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editpro.this.netChecker.isOnline(editpro.this))
                {
                InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(editpro.this.name.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                String newName=editpro.this.name.getText().toString();
                // A tap does nothing at all when no picture was picked and the text still equals
                // the stored name, for example an unchanged name and no gallery pick.
                if(changed || !newName.equals(editpro.this.profileinfo.getinfo(1)))
                {
                    // Runtime permission only exists above API 22; older devices skip straight to
                    // the name check.
                    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
                        if (checkIfAlreadyhavePermission()) {
                            String nameText = editpro.this.name.getText().toString();
                            // The name must be 5 to 15 characters with no comma or hyphen: "Abebe"
                            // (5) passes, while "Abe" (3) and "Ab,ebe" fail and get the
                            // invalid-name dialog.
                            if (!nameText.contains(",") && (nameText.length() >= 5 && nameText.length() <= 15) && !nameText.contains("-")) {
                                progress.show();
                                godislovepost();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(editpro.this);
                                builder.setMessage("the name is unvaild")
                                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                builder.create();
                                builder.show();
                            }



                        } else {
                            // Nothing re-triggers the post after the user answers, so a second tap
                            // on save is needed.
                            requestForSpecificPermission();
                        }
                    }
                    else
                    {
                        String nameText=editpro.this.name.getText().toString();
                        // Same name rule as the permission branch above.
                        if(!nameText.contains(",") && (nameText.length()>=5 && nameText.length()<=15) && !nameText.contains("-"))
                        {
                            progress.show();
                            godislovepost();
                        }
                        else
                        {
                            AlertDialog.Builder builder=new AlertDialog.Builder(editpro.this);
                            builder.setMessage("the name is unvaild")
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                            builder.create();
                            builder.show();
                        }
                    }
                }
            }
                else
                {
                    editpro.this.shownet();
                }}
        });
        Toolbar toolbar=(Toolbar)this.findViewById(R.id.editprotoolbar);
        // Raises the toolbar above sibling views so it is drawn on top.
        toolbar.bringToFront();

        // keep a copy of the current picture so it can be re-sent if the user does not pick a new one
        new getbit().execute("http://appserver.example/"+this.profileinfo.getinfo(3));
        // The same server path is shown through the circle transform with a placeholder; on error
        // the bundled drawable is loaded without the transform.
        Picasso.with(this).load("http://appserver.example/"+this.profileinfo.getinfo(3)).transform(new godislovecircle()).placeholder(R.drawable.profilegodislove).into(this.proimg,new com.squareup.picasso.Callback(){

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(editpro.this).load(R.drawable.profilegodislove).into(editpro.this.proimg);
            }
        });
        this.proimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photochanged=true;
                Intent gallery=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result arrives in onActivityResult under loadimg.
                startActivityForResult(gallery,loadimg);

            }
        });
    }
    /**
     * Used when offline at start or at save; its only button finishes the activity.
     */
    private void shownet()
    {
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setTitle(R.string.netname);
        alert.setMessage(R.string.netmes);
        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editpro.this.finish();

            }
        });
        alert.create();
        alert.show();
    }
    /**
     * Unlike shownet, its button only closes the dialog, leaving the activity open for another
     * try.
     */
    private void showuploaderror()
    {
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setTitle(R.string.netname);
        alert.setMessage("there was error uploading the image");
        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.create();
        alert.show();
    }
    /**
     * Writes the bitmap as a quality-100 JPEG so Picasso can load it from a file Uri; it returns
     * null if the file can't be written.
     */
    private Uri getimageurigodislove(Bitmap bitmap)
    {
        ByteArrayOutputStream bytes=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,bytes);
        // a file of its own in the cache, which a save empties, so no copy goes to the gallery
        try{
            File file=File.createTempFile("godislove",".jpg",this.getCacheDir());
            FileOutputStream out=new FileOutputStream(file);
            out.write(bytes.toByteArray());
            out.close();
            return Uri.fromFile(file);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    private void godislovepost(){
        // without a new pick the current picture is re-sent, which may not have been fetched
        if(!this.photochanged && this.allimg==null)
        {
            // The caller has already shown the progress dialog, so it must be dismissed before the
            // error dialog appears.
            this.progress.dismiss();
            this.showuploaderror();
            return;
        }
        // Captured once here so the request sends the text as it was when save was tapped.
        final String nameText=this.name.getText().toString();
        // A fresh queue is made per save and stopped in both the success and the error callback.
        final RequestQueue queue= Volley.newRequestQueue(this);
        StringRequest sReq=new StringRequest(Request.Method.POST, "http://appserver.example/pleasegodhelpme.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                editpro.this.progress.dismiss();
                // reply is "<status>,,,<payload or error message>"
                if(response!=null && response.contains(",,,")){
                    // For example "true,,,abc" splits into ["true","abc"], so rea[1] is "abc".
                    String[] rea=response.split(",,,");
                    if(rea[0].equals("true"))
                    {
                        // On success the payload goes to main.txt, the cache (including the temp
                        // JPEGs) is cleared, and the profile screen is started; finish() doesn't
                        // end this method, so the later write and startActivity still run.
                        editpro.this.writetxt("main.txt",rea[1]);
                        editpro.deleteCache(editpro.this);
                        editpro.this.finish();
                        editpro.this.writetxt("profile.txt","");
                        editpro.this.startActivity(new Intent(editpro.this,profile.class));
                    }
                    else
                    {
                        // For any status other than "true", the second part is shown as the
                        // message; a reply without ",,," only dismisses the progress dialog.
                        AlertDialog.Builder alert=new AlertDialog.Builder(editpro.this);
                        alert.setTitle(R.string.netname);
                        alert.setMessage(rea[1]);
                        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alert.create();
                        alert.show();
                    }}
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                editpro.this.progress.dismiss();
                editpro.this.showuploaderror();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Bitmap image;
                if(editpro.this.photochanged)
                {
                    // Takes the bitmap of what proimg currently displays, which after a pick is
                    // the circle-cropped image set in onActivityResult.
                    image=((BitmapDrawable)editpro.this.proimg.getDrawable()).getBitmap();
                }
                else
                {
                    image=editpro.this.allimg;
                }

                ByteArrayOutputStream s=new ByteArrayOutputStream();
                // PNG is lossless, so the quality value is ignored; Base64.DEFAULT inserts line
                // breaks into the encoded string.
                image.compress(Bitmap.CompressFormat.PNG,100,s);
                byte[] pic=s.toByteArray();
                String encode= Base64.encodeToString(pic,Base64.DEFAULT);
                Map<String,String> params=new HashMap();
                // Form fields are "change" (profileinfo index 0), "name" and "godislove" (the
                // image).
                params.put("change",editpro.this.profileinfo.getinfo(0));
                params.put("name",nameText);
                params.put("godislove",encode);
                return params;
            }
        };
        queue.add(sReq);
    }

    /**
     * Writes to an app-private file, replacing any earlier contents; failures are only printed, so
     * callers carry on as if the write succeeded.
     */
    public void writetxt(String place,String info)
    {
        try{
            FileOutputStream out=this.openFileOutput(place,Context.MODE_PRIVATE);
            out.write(info.getBytes());
            out.close();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Posts only the shown image plus an "uploadgodislove" field when changed is true, then clears
     * the cache and opens the profile screen; otherwise it just dismisses progress and finishes.
     */
    private void uploadifchanged()
    {
        if(changed){
            final RequestQueue queue= Volley.newRequestQueue(this);
            StringRequest sReq=new StringRequest(Request.Method.POST, "http://appserver.example/pleasegodhelpme.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    editpro.deleteCache(editpro.this);
                    editpro.this.progress.dismiss();
                    editpro.this.finish();
                    editpro.this.startActivity(new Intent(editpro.this,profile.class));
                    queue.stop();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Bitmap image=((BitmapDrawable)editpro.this.proimg.getDrawable()).getBitmap();
                    ByteArrayOutputStream s=new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.PNG,100,s);
                    byte[] pic=s.toByteArray();
                    String encode= Base64.encodeToString(pic,Base64.DEFAULT);
                    Map<String,String> params=new HashMap();
                    params.put("godislove",encode);
                    params.put("uploadgodislove","Please god help me");
                    return params;
                }
            };
            queue.add(sReq);
        }
        else
        {editpro.this.progress.dismiss();
            this.finish();}}
    /**
     * Any exception from clearing the cache is swallowed, so callers never see a failure.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Deletes depth-first, removing each directory only after its children; the first failed child
     * returns false and leaves the remaining entries, and a null or missing path also returns
     * false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                // Recursion handles nested folders, so the whole cache tree, and the cache
                // directory itself, is removed.
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful gallery result with data is handled; a cancelled pick leaves the old
        // picture while photochanged stays true.
        if(requestCode==loadimg && resultCode==RESULT_OK && data!=null)
        {
            Uri pick=data.getData();
            final ProgressDialog loading=new ProgressDialog(this);
            loading.setTitle("Ethio Funny");
            loading.setMessage("updating profile....");
            loading.setCancelable(false);
            loading.show();
            try{
                InputStream stream=this.getContentResolver().openInputStream(pick);
                // Decodes the full-size image into memory; a null result means the content
                // couldn't be decoded and shows the upload error.
                Bitmap image= BitmapFactory.decodeStream(stream);
                stream.close();
                if(image!=null) {
                    loading.dismiss();
                    // Loads the picked image back from the temp JPEG through the circle transform,
                    // and only then marks the picture changed.
                    Picasso.with(this).load(this.getimageurigodislove(image)).transform(new godislovecircle()).into(this.proimg);
                    this.changed=true;
                }
                else
                {
                    loading.dismiss();
                    this.showuploaderror();
                }

            }catch(IOException ex)
            {
                ex.printStackTrace();
                loading.dismiss();
                this.showuploaderror();
            }

        }
    }

    /**
     * Splits on "::" and puts the first part into the name field, for example "Abebe::x" gives
     * "Abebe".
     */
    private void load(String data)
    {
        String[] alldata=data.split("::");
        name.setText(alldata[0]);
    }
    /**
     * Downloads the current picture off the main thread; any URL or IO failure yields null, and
     * onPostExecute stores the result in allimg on the main thread.
     */
    class getbit extends AsyncTask<String,Void,Bitmap>{
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap b=null;
            InputStream is;
            try {
                URL url=new URL(params[0]);
                URLConnection con=url.openConnection();
                con.connect();
                is=con.getInputStream();
                BufferedInputStream bis=new BufferedInputStream(is);
                // BitmapFactory returns null for data it can't decode, which leaves allimg null
                // just like a failed connection.
                b= BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            editpro.this.allimg=bitmap;
        }
    }
}
