/*
 * Hosts the cart and order screens. The "CaseId" extra decides which of three fragments fills the
 * container. Each fragment gets the user name, user uid and case id packed into a MyObject under
 * "key". The clear item appears in the options menu only in the "cart" case, and its confirmation
 * is handled by a DialogClickBinder. clearUserCart removes this user's cart nodes under "exchange"
 * in Firebase and closes the activity. The three extras read in onCreate are the state that every
 * later step uses.
 */
package com.belnolor.coins.features.chat;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityChatBinding;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.belnolor.coins.utils.DialogClickBinder;

public class CartActivity extends AppCompatActivity {
    private ActivityChatBinding binding;

    /**
     * Copied from the launching intent's extras; userUid also names the cart node that clearing
     * removes.
     */
    private String userName;
    private String userUid;
    private String caseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any view is inflated.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        // With decor fitting off, the content draws behind the system bars, so insets are applied
        // to the app bar and the bottom container next.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        InsetsHelper.applyTop(binding.appBarLayout);
        InsetsHelper.applyBottom(binding.containerView);

        // getExtras() is assumed non-null, so the activity must be started with these three string
        // extras; the case key is spelled "CaseId", unlike the other two.
        userName = getIntent().getExtras().getString("userName");
        userUid = getIntent().getExtras().getString("userUid");
        caseId = getIntent().getExtras().getString("CaseId");

        // Default title for every case; only "cart" replaces it.
        setTitle(getString(R.string.order));

        // Each case adds its fragment only on a fresh start; after recreation the fragment manager
        // restores the one already in the container, and adding again would stack a second copy.
        // Any other case id leaves the container empty.
        switch (caseId) {
            case "cart": //Создание корзины
                setTitle("Корзина");
                if (savedInstanceState == null) selectFragmentList();
                break;
            case "userOrderList": //Информация о заказе (список)
                if (savedInstanceState == null) selectFragmentOrderList();
                break;
            case "order": //Информация о заказе
                // "order" reuses the cart list fragment, which receives caseId in its arguments.
                if (savedInstanceState == null) selectFragmentList();
                break;
            case "userOrderSellerActive": //Информация о заказе
            case "userOrderBuyerActive": //Информация о заказе
            case "userOrderSellerClose": //Информация о заказе
            case "userOrderBuyerClose": //Информация о заказе
                if (savedInstanceState == null) selectFragmentOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Only the cart case gets the menu holding the clear item.
        if (caseId.equals("cart")) {
            menuInflater.inflate(R.menu.menu_cart,  menu);
        } else {
            menuInflater.inflate(R.menu.menu_emply,  menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The home branch falls through to the final return true.
        if (itemId == android.R.id.home) {
            back();
        } else if (itemId == R.id.menu_clear) {
            //Очистить корзину
            SharedPreferences sPref = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
            String myUid = sPref.getString("mUid", "0");
            DatabaseReference mDbRef2 = FirebaseDatabase.getInstance().getReference();
            final MaterialAlertDialogBuilder dialog2 = new MaterialAlertDialogBuilder(this, R.style.DialogLight);
            dialog2.setTitle(R.string.Clear_Cart_q);
            // The positive button is handled by DialogClickBinder, which receives the activity,
            // the database root and the uid; the negative button only dismisses the dialog.
            dialog2.setPositiveButton(R.string.yes, new DialogClickBinder(this, mDbRef2, myUid, 14));
            dialog2.setNegativeButton(R.string.cancel, (dialog, id) -> dismissClearCartDialog( dialog, id));
            dialog2.setCancelable(true);
            dialog2.show();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Reached only after the home branch.
        return true;
    }

    /**
     * Static entry point, so code holding only an activity reference can run the private cleanup.
     */
    public static void clearUserCart(CartActivity activity, DatabaseReference mDbRef2, String myUid, DialogInterface dialog, int id) {
        activity.clearUserCart(mDbRef2, myUid, dialog, id);
    }

    /**
     * Deletes two sibling nodes, because setValue(null) removes a node in Firebase. For example,
     * myUid "a1" and userUid "b2" clear exchange/userCart/a1/b2 and exchange/userCartList/a1/b2.
     * The writes are not awaited, so the activity finishes while they are still pending.
     */
    private void clearUserCart(DatabaseReference mDbRef2, String myUid, DialogInterface dialog, int id) {
        //Удалить корзину в exchange
        DatabaseReference exchangeRef = mDbRef2.child("exchange");
        exchangeRef.child("userCart").child(myUid).child(userUid).setValue(null);
        exchangeRef.child("userCartList").child(myUid).child(userUid).setValue(null);
        //Выйти
        back();
    }

    private static void dismissClearCartDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void back() {
        finish();
    }

//Корзина
    private void selectFragmentList() {
        // Adds CartFragment to R.id.container. commit() only schedules the transaction, so the
        // arguments set right after are in place before the fragment is created.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment2 = new CartFragment();
        ft.add(R.id.container, fragment2);
        ft.commit();

        Bundle extras = new Bundle();
        // The name, the other user's uid and caseId go in the first, third and fifth positions;
        // the rest are empty strings.
        MyObject data = new MyObject(userName, "", userUid, "", caseId, "");
        extras.putParcelable("key", data);
        fragment2.setArguments(extras);
    }

//Заказ
    private void selectFragmentOrder() {
        // Same pattern as the cart list, with OrderFragment for the four active or closed order
        // cases.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = new OrderFragment();
        ft.add(R.id.container, fragment);
        ft.commit();

        Bundle extras = new Bundle();
        MyObject data = new MyObject(userName, "", userUid, "", caseId, "");
        extras.putParcelable("key", data);
        fragment.setArguments(extras);
    }

//Список заказов
    private void selectFragmentOrderList() {
        // Same pattern, with OrderListFragment for "userOrderList".
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = new OrderListFragment();
        ft.add(R.id.container, fragment);
        ft.commit();

        Bundle extras = new Bundle();
        MyObject data = new MyObject(userName, "", userUid, "", caseId, "");
        extras.putParcelable("key", data);
        fragment.setArguments(extras);
    }

}
