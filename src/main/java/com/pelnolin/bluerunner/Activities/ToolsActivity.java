/*
 * Shows a grid of tool tiles that each open another installed app, plus an options menu item that
 * shows this app's version in a tooltip. For most tiles, onClick first tries the launch intent of
 * a fixed package name. If that fails, the calculator and notes tiles fall back to the first
 * installed package whose name contains a keyword, found with getPackages, and the camera tile
 * falls back to whatever activity handles image capture. Any failure to start is reported in a
 * short toast and is not thrown. The package manager in pm is set at the end of onCreate and is
 * used by onClick and by both getPackages methods.
 */
package com.pelnolin.bluerunner.Activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelnolin.bluerunner.R;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolsActivity extends BaseActivity implements View.OnClickListener {

    PackageManager pm;

    ViewGroup authentication, calculator, notes, camera, gallery, remote_access;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        setToolbar();
        ((TextView) getToolbar().findViewById(R.id.title)).setText("Tools");
        ((TextView) getToolbar().findViewById(R.id.title)).setTypeface(Typeface.DEFAULT_BOLD);

        // root is inherited. It must be set here because showMenuTooltip inflates the tooltip
        // against it and attaches the tooltip to it.
        root = findViewById(R.id.root);
        authentication = findViewById(R.id.authentication);
        calculator = findViewById(R.id.calculator);
        notes = findViewById(R.id.notes);
        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);
        remote_access = findViewById(R.id.remote_access);

        authentication.setOnClickListener(this);
        calculator.setOnClickListener(this);
        notes.setOnClickListener(this);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        remote_access.setOnClickListener(this);

        pm = getPackageManager();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_ops, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.info:
                // The menu item's view is looked up by its id and used as the tooltip's anchor.
                showMenuTooltip(findViewById(R.id.info), R.layout.tooltip_version, root);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showMenuTooltip(View view, int layoutResource, ViewGroup root) {
        // Inflate tooltip layout
        TextView tooltip = (TextView) getLayoutInflater().inflate(layoutResource, root, false);

        // The text is "Version: " followed by getVersion, which is empty when the package info
        // cannot be read.
        tooltip.setText("Version: "+getVersion());
        // Configure the tooltip
        new Tooltip.Builder(this)
                .anchor(view, 3)
                .animate(new TooltipAnimation(2, 400))
                .autoAdjust(true)
                .content(tooltip)
                .withPadding(10)
                .withTip(new Tooltip.Tip(12, 12, ContextCompat.getColor(this, R.color.white)))
                .into(root)
                .debug(true)
                .show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.authentication:
                // A null launch intent means the fixed package is not installed or has no launcher
                // activity, and in that case the toast below is shown and nothing is started.
                intent = pm.getLaunchIntentForPackage("com.azure.authenticator");
                if (intent != null) {
                    try {
                        startActivity(intent); //null pointer check in case package name was not found
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "The application don't exist in the device", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.calculator:
                // The package scan runs on every calculator tap, even when the fixed package
                // launches, and its first hit is used only as a fallback.
                ArrayList<HashMap<String,Object>> listCalculator = getPackages("calcul");
                intent = pm.getLaunchIntentForPackage("com.android2.calculator3");
                if (intent != null) {
                    try {
                        startActivity(intent); //null pointer check in case package name was not found
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else if(listCalculator.size() >= 1){
                    // The fallback takes the first match in the order that getInstalledPackages
                    // returned. The value was stored as a String by getPackages.
                    String pCalculator = (String)listCalculator.get(0).get("packageName");
                    intent = pm.getLaunchIntentForPackage(pCalculator);
                    // If the fallback package has no launch intent, nothing is started and the
                    // missing application is reported.
                    if (intent != null) {
                        try {
                            startActivity(intent); //null pointer check in case package name was not found
                        }catch (Exception e){
                            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "The application don't exist in the device", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "The application don't exist in the device", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.notes:
                // A package matches if it contains any of the four substrings. The keys are
                // lowercase because getPackages lowercases package names before comparing.
                ArrayList<HashMap<String,Object>> listNotes = getPackages(new String[]{"note","memo","commen","annota"});
                intent = pm.getLaunchIntentForPackage("com.ogden.memo");
                if (intent != null) {
                    try {
                        startActivity(intent); //null pointer check in case package name was not found
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else if(listNotes.size() >= 1){
                    String pNote = (String)listNotes.get(0).get("packageName");
                    intent = pm.getLaunchIntentForPackage(pNote);
                    if (intent != null) {
                        try {
                            startActivity(intent); //null pointer check in case package name was not found
                        }catch (Exception e){
                            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "The application don't exist in the device", Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(getApplicationContext(), "The application don't exist in the device", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.camera:
                intent = pm.getLaunchIntentForPackage("net.sourceforge.opencamera");
                if (intent != null) {
                    try {
                        startActivity(intent); //null pointer check in case package name was not found
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    try {
                        // Finds which activity would handle a capture request, then starts that
                        // activity's main entry instead. The camera therefore opens normally
                        // rather than being asked to return a photo. If nothing resolves, info is
                        // null, and the exception this raises is shown in a toast by the catch
                        // below.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // This local variable shadows the field pm; both hold a package manager.
                        PackageManager pm = getApplicationContext().getPackageManager();
                        ResolveInfo info = pm.resolveActivity(cameraIntent, 0);

                        Intent launchIntent = new Intent();
                        launchIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                        launchIntent.setAction(Intent.ACTION_MAIN);
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(launchIntent);
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.gallery:
                // No package is named, so the system picks a viewer for image content. If none
                // exists, the failure is caught and shown in a toast. FLAG_ACTIVITY_NEW_TASK
                // starts the viewer in its own task.
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.remote_access:
                intent = pm.getLaunchIntentForPackage("com.teamviewer.quicksupport.market");
                if (intent != null) {
                    try {
                        startActivity(intent); //null pointer check in case package name was not found
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "The application don't exist in the device", Toast.LENGTH_SHORT).show();

                }
                break;
        }

        // Runs after every tile, including those that only showed a toast.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Matches by substring on the lowercased package name, so key must be lowercase. Each match is
     * a map with "appName" (the loaded label, a CharSequence) and "packageName" (a String).
     * Example: the key "calcul" matches a package whose name ends in ".calculator".
     */
    private ArrayList<HashMap<String,Object>> getPackages(String key){
        ArrayList<HashMap<String,Object>> matches = new ArrayList<>();
        HashMap<String,Object> entry;
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for(PackageInfo packageInfo : packages) {
            if(packageInfo.packageName.toLowerCase().contains(key)){
                entry = new HashMap<>();
                entry.put("appName",packageInfo.applicationInfo.loadLabel(pm));
                entry.put("packageName",packageInfo.packageName);
                matches.add(entry);
            }
        }
        return matches;
    }

    /**
     * Works like the single-key version, but a package is added once for each key it contains, so
     * a name containing both "note" and "memo" appears twice. onClick reads only the first entry,
     * so these repeats do not change which app opens.
     */
    private ArrayList<HashMap<String,Object>> getPackages(String[] keys){
        ArrayList<HashMap<String,Object>> matches = new ArrayList<>();
        HashMap<String,Object> entry;
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for(PackageInfo packageInfo : packages) {
            for(String key: keys){
                if(packageInfo.packageName.toLowerCase().contains(key)){
                    entry = new HashMap<>();
                    entry.put("appName",packageInfo.applicationInfo.loadLabel(pm));
                    entry.put("packageName",packageInfo.packageName);
                    matches.add(entry);
                }
            }
        }
        return matches;
    }

    /**
     * Returns this app's own versionName, or "" if the lookup throws NameNotFoundException.
     */
    public String getVersion(){
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * A timeout ends the session; the title and message are not shown.
     */
    @Override
    public void handlerTimeoutError(String title, String message) {
        logOut(true);
    }

    @Override
    void handlerError(String message) {

    }
}
