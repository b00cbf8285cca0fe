/*
 * Shows a full-screen splash while it loads remote settings from a Firebase node and copies them
 * into static fields of Const, where other screens such as ViewPictureActivity read them. onCreate
 * attaches a child listener, and each child it reports runs onChildAdded. If the child's update
 * value differs from Const.key_check, the screen stays and a non-cancelable dialog offers the
 * update link. Otherwise it may switch every list URL to the demo URL, then starts MainActivity
 * and finishes. onDestroy detaches the listener.
 */
package comm.manga.darkreader.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import comm.manga.darkreader.R;
import comm.manga.darkreader.util.Const;

public class StartActivity extends AppCompatActivity {


    /**
     * Points at the key_child node under FIREBASE_ROOT_URL; kept as a field so onDestroy can
     * detach the same listener from the same reference.
     */
    private Firebase rootUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // A missing "package" extra makes getString return null, so isEmpty throws; the empty
        // catch swallows it and spackage keeps its default "".
        if (getIntent().getExtras() != null) {
            try {
                String spackage = getIntent().getExtras().getString("package");
                if (!spackage.isEmpty()) {
                    this.spackage = spackage;
                }
            } catch (Exception e) {
            }
        }
        // The Android context must be set before the Firebase reference below is built.
        Firebase.setAndroidContext(this);
        rootUrl = new Firebase(Const.FIREBASE_ROOT_URL).child(Const.key_child);
        rootUrl.addChildEventListener(childEventListenerAllUser);
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops settings callbacks from reaching this activity after it has
        // finished.
        rootUrl.removeEventListener(childEventListenerAllUser);
        super.onDestroy();
    }

    /**
     * Package name taken from the launching intent and forwarded to MainActivity as the "sPackage"
     * extra.
     */
    public String spackage = "";

    /**
     * Firebase calls onChildAdded for each child already under the node when the listener is
     * attached, and again for each child added later, so each child repeats the whole settings
     * read.
     */
    private ChildEventListener childEventListenerAllUser = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            // If any listed child is absent, getValue() returns null and toString() throws; the
            // catch shows a toast and nothing navigates. Fields assigned before the failing child
            // keep their new values.
            try {
                Const.IDINTERSTI = snapshot.child(Const.key_interstitial).getValue().toString();
                Const.BANNER = snapshot.child(Const.key_banner).getValue().toString();
                Const.NUMBER_CLICK = snapshot.child(Const.key_number_click).getValue().toString();
                Const.KEY_ROOT_URL_DEMO = snapshot.child(Const.key_url_demo).getValue().toString();
                Const.KEY_ROOT_URL_VIDEO = snapshot.child(Const.key_video_demo).getValue().toString();
                Const.PACKAGERATE = snapshot.child(Const.key_packagerate).getValue().toString();
                Const.KEY_ROOT_URL_DOMAIN = snapshot.child(Const.key_domain).getValue().toString();
                Const.KEY_ITEM = snapshot.child("item").getValue().toString();
                Const.KEY_ITEM_SEARCH = snapshot.child("itemsearch").getValue().toString();
                Const.KEY_MEDIATION = snapshot.child("mediation").getValue().toString();

                // Any update value other than key_check is used as the link opened by the dialog,
                // and the "message" child is used as the dialog text.
                if (!snapshot.child(Const.key_update).getValue().toString().equals(Const.key_check)) {
                    showOkCancelDialog(StartActivity.this, snapshot.child("message").getValue().toString(), spackage, snapshot.child(Const.key_update).getValue().toString());

                } else {
                    // A demo value other than key_check points all six list URLs at the demo URL
                    // and stores the value in VALUE_SCREEN. ViewPictureActivity loads its banner
                    // only when that value is "0" and keeps at most six images when it is "1".
                    if (!snapshot.child(Const.key_demo).getValue().toString().equals(Const.key_check)) {
                        Const.KEY_ROOT_URL_CATE = Const.KEY_ROOT_URL_DEMO;
                        Const.KEY_ROOT_URL_COMPLETED = Const.KEY_ROOT_URL_DEMO;
                        Const.KEY_ROOT_URL_ONGOING = Const.KEY_ROOT_URL_DEMO;
                        Const.KEY_ROOT_URL_LATEST = Const.KEY_ROOT_URL_DEMO;
                        Const.KEY_ROOT_URL_RECENT = Const.KEY_ROOT_URL_DEMO;
                        Const.KEY_ROOT_URL_POPULAR = Const.KEY_ROOT_URL_DEMO;
                        Const.VALUE_SCREEN = snapshot.child(Const.key_demo).getValue().toString();
                    }
                    Intent intent = new Intent(StartActivity.this, MainActivity.class).putExtra("sPackage", spackage);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back in MainActivity
                    // does not return here.
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(StartActivity.this, "Sorry, the settings could not be read.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {

        }
    };

    /**
     * Builds and shows the update prompt. The button labelled "Ok" opens linkStore with
     * ACTION_VIEW and finishes the activity. "Cancel" only dismisses the dialog and leaves the
     * splash on screen.
     */
    public Dialog showOkCancelDialog(final Activity context, String label, String sPackage, final String linkStore) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(label);
        alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkStore));
                context.startActivity(browserIntent);
                context.finish();
            }
        });
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Back presses and touches outside the dialog cannot dismiss it; only one of the two
        // buttons can.
        alertDialogBuilder.setCancelable(false);
        return alertDialogBuilder.show();
    }
}
