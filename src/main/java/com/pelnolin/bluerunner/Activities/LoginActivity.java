/*
 * Runs sign-in and school selection before the app opens its main screens. On sign-in the email,
 * password and installed version name go to LoginDao; a valid reply has its credentials, token,
 * expiry and roles written to SharedPreferencesManager. Next, either the school list is fetched
 * and shown or the app config is requested straight away. Picking a school stores its id, name and
 * modules and then requests the config. The config's first value decides whether
 * ForceUpdateActivity or DashboardActivity opens, after which this activity finishes.
 */
package com.pelnolin.bluerunner.Activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Adapters.TextViewCellAdapter;
import com.pelnolin.bluerunner.Dao.Config.ConfigDao;
import com.pelnolin.bluerunner.Dao.Login.LoginDao;
import com.pelnolin.bluerunner.Dialogs.ErrorOpsDialog;
import com.pelnolin.bluerunner.Listeners.Config.ConfigListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ErrorDialogListener;
import com.pelnolin.bluerunner.Listeners.Login.LoginListener;
import com.pelnolin.bluerunner.Listeners.RecyclerTextItemListener;
import com.pelnolin.bluerunner.Models.Config.AppConfig;
import com.pelnolin.bluerunner.Models.Login.LoginData;
import com.pelnolin.bluerunner.Models.Login.LoginResponse;
import com.pelnolin.bluerunner.Models.Schools.LoginSchool;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Receives every DAO and dialog result through the four listener interfaces it implements.
 */
public class LoginActivity extends BaseActivity implements LoginListener, ConfigListener, RecyclerTextItemListener, ErrorDialogListener {


    TextView titleLogin;
    EditText email;
    EditText password;
    Button signIn;
    ViewGroup loginSection;

    ViewGroup listSection;
    RecyclerView list_school;
    LinearLayoutManager listSchoolLayout;


    /**
     * onclik indexes this list by the clicked view's tag, so it must stay in the same order as the
     * names that setList hands to the adapter.
     */
    ArrayList<LoginSchool> listSchools = new ArrayList<>();
    /**
     * setRoles appends to this list and saves the whole list as a set each time.
     */
    ArrayList<String> roles = new ArrayList<>();

    /**
     * Comes from the launching intent and is false when the extra is absent.
     */
    boolean sessionExpired;

    LoginDao dao;
    ConfigDao configDao;

    int requiredVersionCode = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolbarWithoutButton();
        // Each DAO is given this activity, which implements the callbacks handled further down.
        dao = new LoginDao(this, this);
        configDao = new ConfigDao(this, this);

        TextView nameSchool = getToolbar().findViewById(R.id.name_school);
        nameSchool.setText("");

        TextView title = getToolbar().findViewById(R.id.title);
        title.setText("Sign in");
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        sessionExpired = getIntent().getBooleanExtra("sessionExpired", false);

        root = findViewById(R.id.root);

        listSection = findViewById(R.id.list_section);
        loginSection = findViewById(R.id.login_section);
        titleLogin = findViewById(R.id.title_login);
        email = findViewById(R.id.email_field);
        password = findViewById(R.id.pass_field);
        signIn = findViewById(R.id.sign_in);

        list_school = findViewById(R.id.list_school);


        signIn.setOnClickListener(SignInPressed);


        setTitleLogin();

        // The divider and layout manager are set up here, before setList attaches any adapter.
        configRecycler();
        initRecycler();


        hideKeyboardWhenTouchOutside(root);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the toast shows again each time while
        // the flag is set.
        if (sessionExpired) {
            Toast.makeText(this, "Session are expired.", Toast.LENGTH_LONG).show();
        }

        // When the version name is exactly "1.10" and the force-logout flag is set, the stored
        // token is cleared once and the flag is reset, so later starts keep their token.
        if (getVersion().equals("1.10")) {
            boolean forceLogout = SharedPreferencesManager.instance(this).getForceLogout();
            if (forceLogout) {
                SharedPreferencesManager.instance(this).setTokenUser("");
                SharedPreferencesManager.instance(this).setForceLogout(false);
            }
        }


        // A non-empty stored token skips the form. matches("") is true only for an empty string.
        if (!SharedPreferencesManager.instance(this).getTokenUser().matches("")) {
            //check if selected school
            if (SchoolIdentifier == 0) {
                startDialog();
                getSchools();
            } else {
                toDashboard();
            }
        }
    }

    View.OnClickListener SignInPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginUser();
        }
    };


    /**
     * Builds the heading from two spans, black then orange, appended in that order.
     */
    private void setTitleLogin() {
        Spannable spannable1 = new SpannableString("Welcome to ");
        spannable1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.black)), 0, spannable1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable spannable2 = new SpannableString("your Catering Planner!");
        spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.orange)), 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        titleLogin.append(spannable1);
        titleLogin.append(spannable2);


    }


    public void initRecycler() {
        listSchoolLayout = new LinearLayoutManager(this);
        list_school.setLayoutManager(listSchoolLayout);
    }

    public void configRecycler() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, getDrawable(R.drawable.linear_divider_school));
        list_school.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Rebuilds the adapter from the current listSchools, so the row order follows the list's
     * sorted order.
     */
    public void setList() {
        ArrayList<String> names = new ArrayList<>();
        for (LoginSchool it : listSchools) {
            names.add(it.getName());
        }
        TextViewCellAdapter adapter = new TextViewCellAdapter(this, names, this);
        list_school.setAdapter(adapter);
    }

    private void loginUser() {
        String emailUser = email.getText().toString().trim();
        String passwordUser = password.getText().toString().trim();

        // If either field is empty after trimming, nothing happens: there is no dialog, no message
        // and no request.
        if (emailUser.matches("") || passwordUser.matches("")) {
            return;
        }
        startDialog();

        // getVersion gives an empty string if the package lookup fails, so the request may carry
        // "" as the version.
        LoginData newData = new LoginData(emailUser, passwordUser, getVersion());
        dao.getLoginData(newData);
    }


    @Override
    public void getLoginDataSuccess(LoginResponse response, LoginData input) {
        // An invalid credential stores nothing and shows a permission error instead.
        if (response.validateCredential()) {
            SharedPreferencesManager.instance(this).setUserLogin(input.getEmail());
            SharedPreferencesManager.instance(this).setUserPassword(input.getPassword());
            SharedPreferencesManager.instance(this).setDeviceVersion(input.getVersion());

            SharedPreferencesManager.instance(this).setTokenUser(response.getToken());
            SharedPreferencesManager.instance(this).setExpirationTokenUser(response.getExpiration());
            setRoles(response.getCredential().getRoles());

            // These settings come from the "Meal" preferences store. When withOrders is false, the
            // user must choose a school; otherwise the config is requested at once.
            boolean withOrders = SharedPreferencesManager.instance(this, "Meal").withOrders();
            if (!withOrders) {
                getSchools();
            } else {
                toDashboard();
            }
        } else {
            stopDialog();
            ErrorOpsDialog dialog = new ErrorOpsDialog();
            dialog.listener = this;
            Bundle bundle = new Bundle();
            bundle.putString("message", "Your user don't have permission for user this app.");
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "Error Dialog");
        }
    }

    /**
     * Shared error path for DAO failures. The dialog's listener is this activity, so a retry from
     * it comes back to tryAgain.
     */
    @Override
    void handlerError(String message) {
        stopDialog();
        ErrorOpsDialog dialog = new ErrorOpsDialog();
        dialog.listener = this;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog Error");

    }


    private void getSchools() {
        dao.getSchools();
    }

    @Override
    public void getSchoolsSuccess(ArrayList<LoginSchool> listSchool) {
        stopDialog();
        // Collator.getInstance() compares by the default locale's rules rather than raw character
        // codes, so accented and mixed-case names sort as a reader expects.
        listSchools = sortList(listSchool, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                String s1 = ((LoginSchool) lhs).getName();
                String s2 = ((LoginSchool) rhs).getName();

                return Collator.getInstance().compare(s1, s2);
            }
        });
        setList();
        // Hides the form and shows the school list in its place.
        loginSection.setVisibility(View.GONE);
        listSection.setVisibility(View.VISIBLE);
    }


    /**
     * Roles may arrive as a list or as a single string; any other type adds nothing, but the roles
     * gathered so far are still saved. The HashSet drops duplicates, so ["admin", "admin"] is
     * stored as one entry.
     */
    private void setRoles(Object object) {
        if (object instanceof ArrayList) {
            ArrayList<String> array = (ArrayList<String>) object;
            for (String it : array) {
                roles.add(it);
            }
        } else if (object instanceof String) {
            roles.add((String) object);
        }

        HashSet<String> rolesSet = new HashSet<>(roles);
        SharedPreferencesManager.instance(this).setStringSet("roles", rolesSet);

    }

    @Override
    public void onclik(View view) {
        // The view's tag holds the row position, and it is used as an index into listSchools.
        LoginSchool loginSchool = listSchools.get((int) view.getTag());
        SharedPreferencesManager.instance(this).setSchool(loginSchool.getSiteId());
        SharedPreferencesManager.instance(this).setNameSchool(loginSchool.getName());
        SharedPreferencesManager.instance(this).setModulesSchool(loginSchool.getSchoolModules());
        // Also updates the in-memory identifier, so later checks of SchoolIdentifier see that a
        // school was chosen.
        SchoolIdentifier = loginSchool.getSiteId();
        toDashboard();
    }

    /**
     * Does not open the dashboard itself; the config reply in onAppConfigSuccess picks the next
     * screen.
     */
    private void toDashboard() {
        configDao.getAppConfig();
    }

    /**
     * Retries with whatever the fields contain now.
     */
    @Override
    public void tryAgain() {
        loginUser();
    }

    public String getVersion() {
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 18 when the package lookup succeeds and 0 when it throws.
     */
    public int getVersionCode() {
        int code = 0;
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
            code = 18;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Any timeout logs the user out through the base class; the title and message are not used.
     */
    @Override
    public void handlerTimeoutError(String title, String message) {
        logOut(true);
    }

    @Override
    public void onAppConfigSuccess(ArrayList<AppConfig> config) {
        boolean forceUpdateRequired = forceUpdateRequired(config);
        Intent intent = null;
        if (forceUpdateRequired) {
            intent = new Intent(this, ForceUpdateActivity.class);
        } else {
            intent = new Intent(this, DashboardActivity.class);
        }
        startActivity(intent);
        // Finishing removes this screen, so pressing back does not return to sign-in.
        finish();
    }

    private boolean forceUpdateRequired(ArrayList<AppConfig> array) {
        boolean forceUpdateRequired = false;
        try {
            // Only the first config entry is read. A value of "19" gives 19 > 18, so an update is
            // forced, while "18" does not. An empty list, a null value or a non-numeric value
            // throws, the exception is swallowed, and the result stays false, which opens the
            // dashboard.
            AppConfig appConfig = array.get(0);
            String value = appConfig.getValue();
            int i = Integer.parseInt(value);
            // 18 is the version code of this build
            if (i > 18) {
                forceUpdateRequired = true;
            } else {
                forceUpdateRequired = false;
            }
        } catch (Exception e) {

        }
        return forceUpdateRequired;
    }


}
