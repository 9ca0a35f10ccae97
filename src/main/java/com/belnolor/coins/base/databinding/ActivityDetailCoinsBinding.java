/*
 * Collects typed references to the views with the ids listed here from the activity_detail_coins
 * layout, so callers reach each one through a field instead of looking it up. A caller either
 * inflates the layout through one of the two inflate methods or hands an already inflated root to
 * bind. Both routes end in bind. bind looks up each id under the root in a fixed order and stops
 * at the first one that is absent by throwing. Otherwise it passes every view to the private
 * constructor in a single call. The finished object never changes: every field is final and set
 * once, and getRoot returns the CoordinatorLayout the views were found under.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private. Each instance belongs to one
 * inflated layout. Its fields keep pointing at those exact view objects for as long as it lives,
 * even if views are later removed from or replaced in the hierarchy, so callers must create a new
 * binding after inflating again.
 */
public final class ActivityDetailCoinsBinding {
    /**
     * Exposed only through getRoot. bind fills it by casting the same root under which every child
     * lookup was made, so all other fields are descendants found from it.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Bound from id AG_MMD_c. Field names are the ids with underscores dropped and the parts run
     * together, with a trailing _c becoming C. So AG_MMD_c lands here and AG_MMD_coins in
     * AGMMDCoins. Searching the layout for a field means converting back the other way.
     */
    @NonNull
    public final TextView AGMMDC;

    /**
     * Bound from AG_MMD_coins. The AG_MMD key also has kolvoAGMMD, minusbuttonAGMMD,
     * plusbuttonAGMMD and tableRowAGMMD further down. Fields are grouped by kind, not by row, so
     * one row's views are scattered through the class.
     */
    @NonNull
    public final TextView AGMMDCoins;

    /**
     * Bound from AU_MMD_c. Keep it apart from AUPLUSMMDC, whose id AU_PLUS_MMD_c differs only by
     * the PLUS part.
     */
    @NonNull
    public final TextView AUMMDC;

    /**
     * Bound from AU_MMD_coins, the partner of AUMMDC in the AU_MMD set.
     */
    @NonNull
    public final TextView AUMMDCoins;

    /**
     * Bound from AU_PLUS_MMD_c. The PLUS from the id is kept inside the run-together name, so
     * AU_PLUS_MMD and AU_MMD never share a field.
     */
    @NonNull
    public final TextView AUPLUSMMDC;

    /**
     * Bound from AU_PLUS_MMD_coins, paired with AUPLUSMMDC and with kolvoAUPLUSMMD for the same
     * key.
     */
    @NonNull
    public final TextView AUPLUSMMDCoins;

    /**
     * A MaterialButton bound from Add_MMD, typed as MaterialButton rather than ImageButton, unlike
     * the per-row plus and minus buttons.
     */
    @NonNull
    public final MaterialButton AddMMD;

    /**
     * A MaterialButton bound from Add_SPMD, the SPMD counterpart of AddMMD. The two are separate
     * views found by separate lookups.
     */
    @NonNull
    public final MaterialButton AddSPMD;

    /**
     * Bound from BU_MMD_c.
     */
    @NonNull
    public final TextView BUMMDC;

    /**
     * Bound from BU_MMD_coins, paired with BUMMDC.
     */
    @NonNull
    public final TextView BUMMDCoins;

    /**
     * Bound from FA_MMD_c. Not the same key as F_MMD: FAMMDC and FMMDC differ only by the A, and
     * each has its own row, counter and buttons.
     */
    @NonNull
    public final TextView FAMMDC;

    /**
     * Bound from FA_MMD_coins.
     */
    @NonNull
    public final TextView FAMMDCoins;

    /**
     * Bound from F_MMD_c. Its name drops the underscore, so it reads close to FAMMDC. Match fields
     * to ids carefully when editing.
     */
    @NonNull
    public final TextView FMMDC;

    /**
     * Bound from F_MMD_coins, paired with FMMDC.
     */
    @NonNull
    public final TextView FMMDCoins;

    /**
     * Bound from F_SPMD_c. Keys ending in _SPMD form a second family beside the _MMD ones. F
     * appears in both, so FMMDC and FSPMDC are distinct views found under distinct ids.
     */
    @NonNull
    public final TextView FSPMDC;

    /**
     * Bound from F_SPMD_coins, paired with FSPMDC.
     */
    @NonNull
    public final TextView FSPMDCoins;

    /**
     * Bound from G_MMD_c.
     */
    @NonNull
    public final TextView GMMDC;

    /**
     * Bound from G_MMD_coins.
     */
    @NonNull
    public final TextView GMMDCoins;

    /**
     * Bound from G_SPMD_c, the SPMD-family partner of GMMDC.
     */
    @NonNull
    public final TextView GSPMDC;

    /**
     * Bound from G_SPMD_coins.
     */
    @NonNull
    public final TextView GSPMDCoins;

    /**
     * A LinearLayout bound from LinearLayout_MMD. The capital L separates it from
     * linearLayoutPriceEdit, which is a different view with a different id despite the similar
     * name.
     */
    @NonNull
    public final LinearLayout LinearLayoutMMD;

    /**
     * A LinearLayout bound from LinearLayout_NO. It is one of the views for the bare NO key, next
     * to cardViewNO, NOCoins, kolvoNO and minusbuttonNO.
     */
    @NonNull
    public final LinearLayout LinearLayoutNO;

    /**
     * A LinearLayout bound from LinearLayout_prim. Here the id's lower-case prim becomes Prim in
     * the field name.
     */
    @NonNull
    public final LinearLayout LinearLayoutPrim;

    /**
     * A LinearLayout bound from LinearLayout_SPMD, the SPMD counterpart of LinearLayoutMMD.
     */
    @NonNull
    public final LinearLayout LinearLayoutSPMD;

    /**
     * Bound from MMD_coins. Unlike the per-key pairs, it has no matching _c view. kolvoMMD is the
     * counter view with the same bare MMD key.
     */
    @NonNull
    public final TextView MMDCoins;

    /**
     * Bound from NO_coins. It is distinct from NOMMDCoins and NOSPMDCoins, which come from
     * NO_MMD_coins and NO_SPMD_coins.
     */
    @NonNull
    public final TextView NOCoins;

    /**
     * Bound from NO_MMD_c, part of the NO_MMD row set and not of the bare NO views.
     */
    @NonNull
    public final TextView NOMMDC;

    /**
     * Bound from NO_MMD_coins.
     */
    @NonNull
    public final TextView NOMMDCoins;

    /**
     * Bound from NO_SPMD_c.
     */
    @NonNull
    public final TextView NOSPMDC;

    /**
     * Bound from NO_SPMD_coins.
     */
    @NonNull
    public final TextView NOSPMDCoins;

    /**
     * Bound from PF1_MMD_c. The digit stays in the name, so PF1 through PF4 each keep their own
     * fields.
     */
    @NonNull
    public final TextView PF1MMDC;

    /**
     * Bound from PF1_MMD_coins.
     */
    @NonNull
    public final TextView PF1MMDCoins;

    /**
     * Bound from PF1_SPMD_c. PF1 and PF2 have both MMD and SPMD views, while PF3 and PF4 appear
     * only with MMD.
     */
    @NonNull
    public final TextView PF1SPMDC;

    /**
     * Bound from PF1_SPMD_coins.
     */
    @NonNull
    public final TextView PF1SPMDCoins;

    /**
     * Bound from PF2_MMD_c.
     */
    @NonNull
    public final TextView PF2MMDC;

    /**
     * Bound from PF2_MMD_coins.
     */
    @NonNull
    public final TextView PF2MMDCoins;

    /**
     * Bound from PF2_SPMD_c.
     */
    @NonNull
    public final TextView PF2SPMDC;

    /**
     * Bound from PF2_SPMD_coins.
     */
    @NonNull
    public final TextView PF2SPMDCoins;

    /**
     * Bound from PF3_MMD_c. There is no PF3_SPMD view in this binding.
     */
    @NonNull
    public final TextView PF3MMDC;

    /**
     * Bound from PF3_MMD_coins.
     */
    @NonNull
    public final TextView PF3MMDCoins;

    /**
     * Bound from PF4_MMD_c. Like PF3, it exists only in the MMD family.
     */
    @NonNull
    public final TextView PF4MMDC;

    /**
     * Bound from PF4_MMD_coins.
     */
    @NonNull
    public final TextView PF4MMDCoins;

    /**
     * Bound from PL_MMD_c.
     */
    @NonNull
    public final TextView PLMMDC;

    /**
     * Bound from PL_MMD_coins.
     */
    @NonNull
    public final TextView PLMMDCoins;

    /**
     * Bound from PR_MMD_c. Keep it apart from PROOFMMDC: both names begin with PR.
     */
    @NonNull
    public final TextView PRMMDC;

    /**
     * Bound from PR_MMD_coins.
     */
    @NonNull
    public final TextView PRMMDCoins;

    /**
     * Bound from PROOF_MMD_c.
     */
    @NonNull
    public final TextView PROOFMMDC;

    /**
     * Bound from PROOF_MMD_coins.
     */
    @NonNull
    public final TextView PROOFMMDCoins;

    /**
     * Bound from PROOF_SPMD_c.
     */
    @NonNull
    public final TextView PROOFSPMDC;

    /**
     * Bound from PROOF_SPMD_coins.
     */
    @NonNull
    public final TextView PROOFSPMDCoins;

    /**
     * Bound from SPMD_coins. It is the bare SPMD counterpart of MMDCoins, with no _c partner and
     * with kolvoSPMD as its counter.
     */
    @NonNull
    public final TextView SPMDCoins;

    /**
     * Bound from UNC_MMD_c.
     */
    @NonNull
    public final TextView UNCMMDC;

    /**
     * Bound from UNC_MMD_coins.
     */
    @NonNull
    public final TextView UNCMMDCoins;

    /**
     * Bound from UNC_SPMD_c.
     */
    @NonNull
    public final TextView UNCSPMDC;

    /**
     * Bound from UNC_SPMD_coins.
     */
    @NonNull
    public final TextView UNCSPMDCoins;

    /**
     * Bound from VF_MMD_c. VF_MMD, VF_PLUS_MMD and VF_SPMD are three separate keys, each with its
     * own set of views.
     */
    @NonNull
    public final TextView VFMMDC;

    /**
     * Bound from VF_MMD_coins.
     */
    @NonNull
    public final TextView VFMMDCoins;

    /**
     * Bound from VF_PLUS_MMD_c.
     */
    @NonNull
    public final TextView VFPLUSMMDC;

    /**
     * Bound from VF_PLUS_MMD_coins.
     */
    @NonNull
    public final TextView VFPLUSMMDCoins;

    /**
     * Bound from VF_SPMD_c.
     */
    @NonNull
    public final TextView VFSPMDC;

    /**
     * Bound from VF_SPMD_coins.
     */
    @NonNull
    public final TextView VFSPMDCoins;

    /**
     * Bound from VG_MMD_c.
     */
    @NonNull
    public final TextView VGMMDC;

    /**
     * Bound from VG_MMD_coins.
     */
    @NonNull
    public final TextView VGMMDCoins;

    /**
     * Bound from VG_SPMD_c.
     */
    @NonNull
    public final TextView VGSPMDC;

    /**
     * Bound from VG_SPMD_coins.
     */
    @NonNull
    public final TextView VGSPMDCoins;

    /**
     * Bound from XF_MMD_c. As with VF, the keys XF_MMD, XF_PLUS_MMD and XF_SPMD are kept apart.
     */
    @NonNull
    public final TextView XFMMDC;

    /**
     * Bound from XF_MMD_coins.
     */
    @NonNull
    public final TextView XFMMDCoins;

    /**
     * Bound from XF_PLUS_MMD_c.
     */
    @NonNull
    public final TextView XFPLUSMMDC;

    /**
     * Bound from XF_PLUS_MMD_coins.
     */
    @NonNull
    public final TextView XFPLUSMMDCoins;

    /**
     * Bound from XF_SPMD_c, the last of the C fields.
     */
    @NonNull
    public final TextView XFSPMDC;

    /**
     * Bound from XF_SPMD_coins, the last of the coins text fields.
     */
    @NonNull
    public final TextView XFSPMDCoins;

    /**
     * Bound from appBarLayout. Here the id and field name are identical.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Typed as a plain ImageView, not an ImageButton, although it is bound from button_Price. Any
     * click handling has to be attached by the caller.
     */
    @NonNull
    public final ImageView buttonPrice;

    /**
     * An ImageView bound from button_Price_spmd, the spmd counterpart of buttonPrice.
     */
    @NonNull
    public final ImageView buttonPriceSpmd;

    /**
     * An ImageView bound from button_Prim.
     */
    @NonNull
    public final ImageView buttonPrim;

    /**
     * A MaterialCardView bound from cardView_MMD.
     */
    @NonNull
    public final MaterialCardView cardViewMMD;

    /**
     * A MaterialCardView bound from cardView_NO.
     */
    @NonNull
    public final MaterialCardView cardViewNO;

    /**
     * A MaterialCardView bound from cardView_prim.
     */
    @NonNull
    public final MaterialCardView cardViewPrim;

    /**
     * A MaterialCardView bound from cardView_SPMD.
     */
    @NonNull
    public final MaterialCardView cardViewSPMD;

    /**
     * A MaterialButton bound from edit_grading. It is not tied to any single row key.
     */
    @NonNull
    public final MaterialButton editGrading;

    /**
     * Bound from kolvo_AG_MMD. Every one of the thirty-one row keys has one kolvo text. Three
     * more, kolvoMMD, kolvoNO and kolvoSPMD, carry bare keys, which makes thirty-four kolvo
     * fields.
     */
    @NonNull
    public final TextView kolvoAGMMD;

    /**
     * Bound from kolvo_AU_MMD.
     */
    @NonNull
    public final TextView kolvoAUMMD;

    /**
     * Bound from kolvo_AU_PLUS_MMD.
     */
    @NonNull
    public final TextView kolvoAUPLUSMMD;

    /**
     * Bound from kolvo_BU_MMD.
     */
    @NonNull
    public final TextView kolvoBUMMD;

    /**
     * Bound from kolvo_FA_MMD.
     */
    @NonNull
    public final TextView kolvoFAMMD;

    /**
     * Bound from kolvo_F_MMD. It is not the counter for FA_MMD, which is kolvoFAMMD.
     */
    @NonNull
    public final TextView kolvoFMMD;

    /**
     * Bound from kolvo_F_SPMD.
     */
    @NonNull
    public final TextView kolvoFSPMD;

    /**
     * Bound from kolvo_G_MMD.
     */
    @NonNull
    public final TextView kolvoGMMD;

    /**
     * Bound from kolvo_G_SPMD.
     */
    @NonNull
    public final TextView kolvoGSPMD;

    /**
     * Bound from kolvo_MMD. It is one of the three kolvo views without a row key, matching
     * MMDCoins by key.
     */
    @NonNull
    public final TextView kolvoMMD;

    /**
     * Bound from kolvo_NO. It belongs to the bare NO set with NOCoins and minusbuttonNO, not to
     * NO_MMD or NO_SPMD.
     */
    @NonNull
    public final TextView kolvoNO;

    /**
     * Bound from kolvo_NO_MMD.
     */
    @NonNull
    public final TextView kolvoNOMMD;

    /**
     * Bound from kolvo_NO_SPMD.
     */
    @NonNull
    public final TextView kolvoNOSPMD;

    /**
     * Bound from kolvo_PF1_MMD.
     */
    @NonNull
    public final TextView kolvoPF1MMD;

    /**
     * Bound from kolvo_PF1_SPMD.
     */
    @NonNull
    public final TextView kolvoPF1SPMD;

    /**
     * Bound from kolvo_PF2_MMD.
     */
    @NonNull
    public final TextView kolvoPF2MMD;

    /**
     * Bound from kolvo_PF2_SPMD.
     */
    @NonNull
    public final TextView kolvoPF2SPMD;

    /**
     * Bound from kolvo_PF3_MMD.
     */
    @NonNull
    public final TextView kolvoPF3MMD;

    /**
     * Bound from kolvo_PF4_MMD.
     */
    @NonNull
    public final TextView kolvoPF4MMD;

    /**
     * Bound from kolvo_PL_MMD.
     */
    @NonNull
    public final TextView kolvoPLMMD;

    /**
     * Bound from kolvo_PR_MMD.
     */
    @NonNull
    public final TextView kolvoPRMMD;

    /**
     * Bound from kolvo_PROOF_MMD.
     */
    @NonNull
    public final TextView kolvoPROOFMMD;

    /**
     * Bound from kolvo_PROOF_SPMD.
     */
    @NonNull
    public final TextView kolvoPROOFSPMD;

    /**
     * Bound from kolvo_SPMD, the bare SPMD key, matching SPMDCoins.
     */
    @NonNull
    public final TextView kolvoSPMD;

    /**
     * Bound from kolvo_UNC_MMD.
     */
    @NonNull
    public final TextView kolvoUNCMMD;

    /**
     * Bound from kolvo_UNC_SPMD.
     */
    @NonNull
    public final TextView kolvoUNCSPMD;

    /**
     * Bound from kolvo_VF_MMD.
     */
    @NonNull
    public final TextView kolvoVFMMD;

    /**
     * Bound from kolvo_VF_PLUS_MMD.
     */
    @NonNull
    public final TextView kolvoVFPLUSMMD;

    /**
     * Bound from kolvo_VF_SPMD.
     */
    @NonNull
    public final TextView kolvoVFSPMD;

    /**
     * Bound from kolvo_VG_MMD.
     */
    @NonNull
    public final TextView kolvoVGMMD;

    /**
     * Bound from kolvo_VG_SPMD.
     */
    @NonNull
    public final TextView kolvoVGSPMD;

    /**
     * Bound from kolvo_XF_MMD.
     */
    @NonNull
    public final TextView kolvoXFMMD;

    /**
     * Bound from kolvo_XF_PLUS_MMD.
     */
    @NonNull
    public final TextView kolvoXFPLUSMMD;

    /**
     * Bound from kolvo_XF_SPMD, the last kolvo lookup in bind.
     */
    @NonNull
    public final TextView kolvoXFSPMD;

    /**
     * A LinearLayout bound from linearLayout_price_edit. The lower-case l separates it from the
     * LinearLayoutMMD group of fields.
     */
    @NonNull
    public final LinearLayout linearLayoutPriceEdit;

    /**
     * A LinearLayout bound from linearLayout_price_edit_spmd.
     */
    @NonNull
    public final LinearLayout linearLayoutPriceEditSpmd;

    /**
     * An ImageButton bound from minusbutton_AG_MMD. There are thirty-two minus buttons: one per
     * row key plus minusbuttonNO. The plus buttons number thirty-one, because no plusbutton_NO is
     * bound.
     */
    @NonNull
    public final ImageButton minusbuttonAGMMD;

    /**
     * Bound from minusbutton_AU_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonAUMMD;

    /**
     * Bound from minusbutton_AU_PLUS_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonAUPLUSMMD;

    /**
     * Bound from minusbutton_BU_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonBUMMD;

    /**
     * Bound from minusbutton_FA_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonFAMMD;

    /**
     * Bound from minusbutton_F_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonFMMD;

    /**
     * Bound from minusbutton_F_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonFSPMD;

    /**
     * Bound from minusbutton_G_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonGMMD;

    /**
     * Bound from minusbutton_G_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonGSPMD;

    /**
     * Bound from minusbutton_NO. It is the minus button with no plus partner in this binding, and
     * it sits beside kolvoNO by key.
     */
    @NonNull
    public final ImageButton minusbuttonNO;

    /**
     * Bound from minusbutton_NO_MMD, which has plusbuttonNOMMD as its partner.
     */
    @NonNull
    public final ImageButton minusbuttonNOMMD;

    /**
     * Bound from minusbutton_NO_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonNOSPMD;

    /**
     * Bound from minusbutton_PF1_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonPF1MMD;

    /**
     * Bound from minusbutton_PF1_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonPF1SPMD;

    /**
     * Bound from minusbutton_PF2_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonPF2MMD;

    /**
     * Bound from minusbutton_PF2_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonPF2SPMD;

    /**
     * Bound from minusbutton_PF3_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonPF3MMD;

    /**
     * Bound from minusbutton_PF4_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonPF4MMD;

    /**
     * Bound from minusbutton_PL_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonPLMMD;

    /**
     * Bound from minusbutton_PR_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonPRMMD;

    /**
     * Bound from minusbutton_PROOF_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonPROOFMMD;

    /**
     * Bound from minusbutton_PROOF_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonPROOFSPMD;

    /**
     * Bound from minusbutton_UNC_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonUNCMMD;

    /**
     * Bound from minusbutton_UNC_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonUNCSPMD;

    /**
     * Bound from minusbutton_VF_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonVFMMD;

    /**
     * Bound from minusbutton_VF_PLUS_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonVFPLUSMMD;

    /**
     * Bound from minusbutton_VF_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonVFSPMD;

    /**
     * Bound from minusbutton_VG_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonVGMMD;

    /**
     * Bound from minusbutton_VG_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonVGSPMD;

    /**
     * Bound from minusbutton_XF_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonXFMMD;

    /**
     * Bound from minusbutton_XF_PLUS_MMD.
     */
    @NonNull
    public final ImageButton minusbuttonXFPLUSMMD;

    /**
     * Bound from minusbutton_XF_SPMD.
     */
    @NonNull
    public final ImageButton minusbuttonXFSPMD;

    /**
     * An ImageButton bound from plusbutton_AG_MMD. Each plus button shares its key with a minus
     * button, a kolvo text and a table row, for example AG_MMD here.
     */
    @NonNull
    public final ImageButton plusbuttonAGMMD;

    /**
     * Bound from plusbutton_AU_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonAUMMD;

    /**
     * Bound from plusbutton_AU_PLUS_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonAUPLUSMMD;

    /**
     * Bound from plusbutton_BU_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonBUMMD;

    /**
     * Bound from plusbutton_FA_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonFAMMD;

    /**
     * Bound from plusbutton_F_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonFMMD;

    /**
     * Bound from plusbutton_F_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonFSPMD;

    /**
     * Bound from plusbutton_G_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonGMMD;

    /**
     * Bound from plusbutton_G_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonGSPMD;

    /**
     * Bound from plusbutton_NO_MMD. The first NO plus button is this keyed one, since the bare NO
     * key has no plus button.
     */
    @NonNull
    public final ImageButton plusbuttonNOMMD;

    /**
     * Bound from plusbutton_NO_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonNOSPMD;

    /**
     * Bound from plusbutton_PF1_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonPF1MMD;

    /**
     * Bound from plusbutton_PF1_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonPF1SPMD;

    /**
     * Bound from plusbutton_PF2_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonPF2MMD;

    /**
     * Bound from plusbutton_PF2_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonPF2SPMD;

    /**
     * Bound from plusbutton_PF3_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonPF3MMD;

    /**
     * Bound from plusbutton_PF4_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonPF4MMD;

    /**
     * Bound from plusbutton_PL_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonPLMMD;

    /**
     * Bound from plusbutton_PR_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonPRMMD;

    /**
     * Bound from plusbutton_PROOF_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonPROOFMMD;

    /**
     * Bound from plusbutton_PROOF_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonPROOFSPMD;

    /**
     * Bound from plusbutton_UNC_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonUNCMMD;

    /**
     * Bound from plusbutton_UNC_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonUNCSPMD;

    /**
     * Bound from plusbutton_VF_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonVFMMD;

    /**
     * Bound from plusbutton_VF_PLUS_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonVFPLUSMMD;

    /**
     * Bound from plusbutton_VF_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonVFSPMD;

    /**
     * Bound from plusbutton_VG_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonVGMMD;

    /**
     * Bound from plusbutton_VG_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonVGSPMD;

    /**
     * Bound from plusbutton_XF_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonXFMMD;

    /**
     * Bound from plusbutton_XF_PLUS_MMD.
     */
    @NonNull
    public final ImageButton plusbuttonXFPLUSMMD;

    /**
     * Bound from plusbutton_XF_SPMD.
     */
    @NonNull
    public final ImageButton plusbuttonXFSPMD;

    /**
     * A TextInputEditText bound from price_edit. Reading or writing its text goes straight to the
     * on-screen view, because the binding keeps no copy.
     */
    @NonNull
    public final TextInputEditText priceEdit;

    /**
     * A TextInputEditText bound from price_edit_spmd. It is a separate input from priceEdit, with
     * its own text.
     */
    @NonNull
    public final TextInputEditText priceEditSpmd;

    /**
     * A TextInputEditText bound from prim_edit.
     */
    @NonNull
    public final TextInputEditText primEdit;

    /**
     * A TableLayout bound from table_MMD. It is a different field from every tableRow field, even
     * those whose ids end in MMD.
     */
    @NonNull
    public final TableLayout tableMMD;

    /**
     * A TableRow bound from tableRow_AG_MMD. There are thirty-one row fields, one per key:
     * twenty-one ending in MMD and ten in SPMD.
     */
    @NonNull
    public final TableRow tableRowAGMMD;

    /**
     * Bound from tableRow_AU_MMD.
     */
    @NonNull
    public final TableRow tableRowAUMMD;

    /**
     * Bound from tableRow_AU_PLUS_MMD.
     */
    @NonNull
    public final TableRow tableRowAUPLUSMMD;

    /**
     * Bound from tableRow_BU_MMD.
     */
    @NonNull
    public final TableRow tableRowBUMMD;

    /**
     * Bound from tableRow_FA_MMD.
     */
    @NonNull
    public final TableRow tableRowFAMMD;

    /**
     * Bound from tableRow_F_MMD.
     */
    @NonNull
    public final TableRow tableRowFMMD;

    /**
     * Bound from tableRow_F_SPMD, the first row field of the SPMD family.
     */
    @NonNull
    public final TableRow tableRowFSPMD;

    /**
     * Bound from tableRow_G_MMD.
     */
    @NonNull
    public final TableRow tableRowGMMD;

    /**
     * Bound from tableRow_G_SPMD.
     */
    @NonNull
    public final TableRow tableRowGSPMD;

    /**
     * Bound from tableRow_NO_MMD. The bare NO key has no table row of its own.
     */
    @NonNull
    public final TableRow tableRowNOMMD;

    /**
     * Bound from tableRow_NO_SPMD.
     */
    @NonNull
    public final TableRow tableRowNOSPMD;

    /**
     * Bound from tableRow_PF1_MMD.
     */
    @NonNull
    public final TableRow tableRowPF1MMD;

    /**
     * Bound from tableRow_PF1_SPMD.
     */
    @NonNull
    public final TableRow tableRowPF1SPMD;

    /**
     * Bound from tableRow_PF2_MMD.
     */
    @NonNull
    public final TableRow tableRowPF2MMD;

    /**
     * Bound from tableRow_PF2_SPMD.
     */
    @NonNull
    public final TableRow tableRowPF2SPMD;

    /**
     * Bound from tableRow_PF3_MMD.
     */
    @NonNull
    public final TableRow tableRowPF3MMD;

    /**
     * Bound from tableRow_PF4_MMD.
     */
    @NonNull
    public final TableRow tableRowPF4MMD;

    /**
     * Bound from tableRow_PL_MMD.
     */
    @NonNull
    public final TableRow tableRowPLMMD;

    /**
     * Bound from tableRow_PR_MMD.
     */
    @NonNull
    public final TableRow tableRowPRMMD;

    /**
     * Bound from tableRow_PROOF_MMD.
     */
    @NonNull
    public final TableRow tableRowPROOFMMD;

    /**
     * Bound from tableRow_PROOF_SPMD.
     */
    @NonNull
    public final TableRow tableRowPROOFSPMD;

    /**
     * Bound from tableRow_UNC_MMD.
     */
    @NonNull
    public final TableRow tableRowUNCMMD;

    /**
     * Bound from tableRow_UNC_SPMD.
     */
    @NonNull
    public final TableRow tableRowUNCSPMD;

    /**
     * Bound from tableRow_VF_MMD.
     */
    @NonNull
    public final TableRow tableRowVFMMD;

    /**
     * Bound from tableRow_VF_PLUS_MMD.
     */
    @NonNull
    public final TableRow tableRowVFPLUSMMD;

    /**
     * Bound from tableRow_VF_SPMD.
     */
    @NonNull
    public final TableRow tableRowVFSPMD;

    /**
     * Bound from tableRow_VG_MMD.
     */
    @NonNull
    public final TableRow tableRowVGMMD;

    /**
     * Bound from tableRow_VG_SPMD.
     */
    @NonNull
    public final TableRow tableRowVGSPMD;

    /**
     * Bound from tableRow_XF_MMD.
     */
    @NonNull
    public final TableRow tableRowXFMMD;

    /**
     * Bound from tableRow_XF_PLUS_MMD.
     */
    @NonNull
    public final TableRow tableRowXFPLUSMMD;

    /**
     * Bound from tableRow_XF_SPMD, the last row field.
     */
    @NonNull
    public final TableRow tableRowXFSPMD;

    /**
     * A TableLayout bound from table_SPMD, the SPMD counterpart of tableMMD.
     */
    @NonNull
    public final TableLayout tableSPMD;

    /**
     * A TextInputLayout bound from textInputLayout_price_edit_mmd. It is a separate view from
     * priceEdit, which is the TextInputEditText.
     */
    @NonNull
    public final TextInputLayout textInputLayoutPriceEditMmd;

    /**
     * A TextInputLayout bound from textInputLayout_price_edit_spmd, distinct from the
     * priceEditSpmd input.
     */
    @NonNull
    public final TextInputLayout textInputLayoutPriceEditSpmd;

    /**
     * A MaterialToolbar bound from toolbar. It is found by the last lookup in bind, so it is
     * reported missing only when every other view was present.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityDetailCoinsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView AGMMDC, @NonNull TextView AGMMDCoins, @NonNull TextView AUMMDC, @NonNull TextView AUMMDCoins, @NonNull TextView AUPLUSMMDC, @NonNull TextView AUPLUSMMDCoins, @NonNull MaterialButton AddMMD, @NonNull MaterialButton AddSPMD, @NonNull TextView BUMMDC, @NonNull TextView BUMMDCoins, @NonNull TextView FAMMDC, @NonNull TextView FAMMDCoins, @NonNull TextView FMMDC, @NonNull TextView FMMDCoins, @NonNull TextView FSPMDC, @NonNull TextView FSPMDCoins, @NonNull TextView GMMDC, @NonNull TextView GMMDCoins, @NonNull TextView GSPMDC, @NonNull TextView GSPMDCoins, @NonNull LinearLayout LinearLayoutMMD, @NonNull LinearLayout LinearLayoutNO, @NonNull LinearLayout LinearLayoutPrim, @NonNull LinearLayout LinearLayoutSPMD, @NonNull TextView MMDCoins, @NonNull TextView NOCoins, @NonNull TextView NOMMDC, @NonNull TextView NOMMDCoins, @NonNull TextView NOSPMDC, @NonNull TextView NOSPMDCoins, @NonNull TextView PF1MMDC, @NonNull TextView PF1MMDCoins, @NonNull TextView PF1SPMDC, @NonNull TextView PF1SPMDCoins, @NonNull TextView PF2MMDC, @NonNull TextView PF2MMDCoins, @NonNull TextView PF2SPMDC, @NonNull TextView PF2SPMDCoins, @NonNull TextView PF3MMDC, @NonNull TextView PF3MMDCoins, @NonNull TextView PF4MMDC, @NonNull TextView PF4MMDCoins, @NonNull TextView PLMMDC, @NonNull TextView PLMMDCoins, @NonNull TextView PRMMDC, @NonNull TextView PRMMDCoins, @NonNull TextView PROOFMMDC, @NonNull TextView PROOFMMDCoins, @NonNull TextView PROOFSPMDC, @NonNull TextView PROOFSPMDCoins, @NonNull TextView SPMDCoins, @NonNull TextView UNCMMDC, @NonNull TextView UNCMMDCoins, @NonNull TextView UNCSPMDC, @NonNull TextView UNCSPMDCoins, @NonNull TextView VFMMDC, @NonNull TextView VFMMDCoins, @NonNull TextView VFPLUSMMDC, @NonNull TextView VFPLUSMMDCoins, @NonNull TextView VFSPMDC, @NonNull TextView VFSPMDCoins, @NonNull TextView VGMMDC, @NonNull TextView VGMMDCoins, @NonNull TextView VGSPMDC, @NonNull TextView VGSPMDCoins, @NonNull TextView XFMMDC, @NonNull TextView XFMMDCoins, @NonNull TextView XFPLUSMMDC, @NonNull TextView XFPLUSMMDCoins, @NonNull TextView XFSPMDC, @NonNull TextView XFSPMDCoins, @NonNull AppBarLayout appBarLayout, @NonNull ImageView buttonPrice, @NonNull ImageView buttonPriceSpmd, @NonNull ImageView buttonPrim, @NonNull MaterialCardView cardViewMMD, @NonNull MaterialCardView cardViewNO, @NonNull MaterialCardView cardViewPrim, @NonNull MaterialCardView cardViewSPMD, @NonNull MaterialButton editGrading, @NonNull TextView kolvoAGMMD, @NonNull TextView kolvoAUMMD, @NonNull TextView kolvoAUPLUSMMD, @NonNull TextView kolvoBUMMD, @NonNull TextView kolvoFAMMD, @NonNull TextView kolvoFMMD, @NonNull TextView kolvoFSPMD, @NonNull TextView kolvoGMMD, @NonNull TextView kolvoGSPMD, @NonNull TextView kolvoMMD, @NonNull TextView kolvoNO, @NonNull TextView kolvoNOMMD, @NonNull TextView kolvoNOSPMD, @NonNull TextView kolvoPF1MMD, @NonNull TextView kolvoPF1SPMD, @NonNull TextView kolvoPF2MMD, @NonNull TextView kolvoPF2SPMD, @NonNull TextView kolvoPF3MMD, @NonNull TextView kolvoPF4MMD, @NonNull TextView kolvoPLMMD, @NonNull TextView kolvoPRMMD, @NonNull TextView kolvoPROOFMMD, @NonNull TextView kolvoPROOFSPMD, @NonNull TextView kolvoSPMD, @NonNull TextView kolvoUNCMMD, @NonNull TextView kolvoUNCSPMD, @NonNull TextView kolvoVFMMD, @NonNull TextView kolvoVFPLUSMMD, @NonNull TextView kolvoVFSPMD, @NonNull TextView kolvoVGMMD, @NonNull TextView kolvoVGSPMD, @NonNull TextView kolvoXFMMD, @NonNull TextView kolvoXFPLUSMMD, @NonNull TextView kolvoXFSPMD, @NonNull LinearLayout linearLayoutPriceEdit,
            @NonNull LinearLayout linearLayoutPriceEditSpmd, @NonNull ImageButton minusbuttonAGMMD, @NonNull ImageButton minusbuttonAUMMD, @NonNull ImageButton minusbuttonAUPLUSMMD, @NonNull ImageButton minusbuttonBUMMD, @NonNull ImageButton minusbuttonFAMMD, @NonNull ImageButton minusbuttonFMMD, @NonNull ImageButton minusbuttonFSPMD, @NonNull ImageButton minusbuttonGMMD, @NonNull ImageButton minusbuttonGSPMD, @NonNull ImageButton minusbuttonNO, @NonNull ImageButton minusbuttonNOMMD, @NonNull ImageButton minusbuttonNOSPMD, @NonNull ImageButton minusbuttonPF1MMD, @NonNull ImageButton minusbuttonPF1SPMD, @NonNull ImageButton minusbuttonPF2MMD, @NonNull ImageButton minusbuttonPF2SPMD, @NonNull ImageButton minusbuttonPF3MMD, @NonNull ImageButton minusbuttonPF4MMD, @NonNull ImageButton minusbuttonPLMMD, @NonNull ImageButton minusbuttonPRMMD, @NonNull ImageButton minusbuttonPROOFMMD, @NonNull ImageButton minusbuttonPROOFSPMD, @NonNull ImageButton minusbuttonUNCMMD, @NonNull ImageButton minusbuttonUNCSPMD, @NonNull ImageButton minusbuttonVFMMD, @NonNull ImageButton minusbuttonVFPLUSMMD, @NonNull ImageButton minusbuttonVFSPMD, @NonNull ImageButton minusbuttonVGMMD, @NonNull ImageButton minusbuttonVGSPMD, @NonNull ImageButton minusbuttonXFMMD, @NonNull ImageButton minusbuttonXFPLUSMMD, @NonNull ImageButton minusbuttonXFSPMD, @NonNull ImageButton plusbuttonAGMMD, @NonNull ImageButton plusbuttonAUMMD, @NonNull ImageButton plusbuttonAUPLUSMMD, @NonNull ImageButton plusbuttonBUMMD, @NonNull ImageButton plusbuttonFAMMD, @NonNull ImageButton plusbuttonFMMD, @NonNull ImageButton plusbuttonFSPMD, @NonNull ImageButton plusbuttonGMMD, @NonNull ImageButton plusbuttonGSPMD, @NonNull ImageButton plusbuttonNOMMD, @NonNull ImageButton plusbuttonNOSPMD, @NonNull ImageButton plusbuttonPF1MMD, @NonNull ImageButton plusbuttonPF1SPMD, @NonNull ImageButton plusbuttonPF2MMD, @NonNull ImageButton plusbuttonPF2SPMD, @NonNull ImageButton plusbuttonPF3MMD, @NonNull ImageButton plusbuttonPF4MMD, @NonNull ImageButton plusbuttonPLMMD, @NonNull ImageButton plusbuttonPRMMD, @NonNull ImageButton plusbuttonPROOFMMD, @NonNull ImageButton plusbuttonPROOFSPMD, @NonNull ImageButton plusbuttonUNCMMD, @NonNull ImageButton plusbuttonUNCSPMD, @NonNull ImageButton plusbuttonVFMMD, @NonNull ImageButton plusbuttonVFPLUSMMD, @NonNull ImageButton plusbuttonVFSPMD, @NonNull ImageButton plusbuttonVGMMD, @NonNull ImageButton plusbuttonVGSPMD, @NonNull ImageButton plusbuttonXFMMD, @NonNull ImageButton plusbuttonXFPLUSMMD, @NonNull ImageButton plusbuttonXFSPMD, @NonNull TextInputEditText priceEdit,
            @NonNull TextInputEditText priceEditSpmd, @NonNull TextInputEditText primEdit, @NonNull TableLayout tableMMD,
            @NonNull TableRow tableRowAGMMD, @NonNull TableRow tableRowAUMMD, @NonNull TableRow tableRowAUPLUSMMD,
            @NonNull TableRow tableRowBUMMD, @NonNull TableRow tableRowFAMMD, @NonNull TableRow tableRowFMMD,
            @NonNull TableRow tableRowFSPMD, @NonNull TableRow tableRowGMMD, @NonNull TableRow tableRowGSPMD,
            @NonNull TableRow tableRowNOMMD, @NonNull TableRow tableRowNOSPMD, @NonNull TableRow tableRowPF1MMD,
            @NonNull TableRow tableRowPF1SPMD, @NonNull TableRow tableRowPF2MMD, @NonNull TableRow tableRowPF2SPMD,
            @NonNull TableRow tableRowPF3MMD, @NonNull TableRow tableRowPF4MMD, @NonNull TableRow tableRowPLMMD,
            @NonNull TableRow tableRowPRMMD, @NonNull TableRow tableRowPROOFMMD, @NonNull TableRow tableRowPROOFSPMD,
            @NonNull TableRow tableRowUNCMMD, @NonNull TableRow tableRowUNCSPMD, @NonNull TableRow tableRowVFMMD,
            @NonNull TableRow tableRowVFPLUSMMD, @NonNull TableRow tableRowVFSPMD, @NonNull TableRow tableRowVGMMD,
            @NonNull TableRow tableRowVGSPMD, @NonNull TableRow tableRowXFMMD, @NonNull TableRow tableRowXFPLUSMMD,
            @NonNull TableRow tableRowXFSPMD, @NonNull TableLayout tableSPMD,
            @NonNull TextInputLayout textInputLayoutPriceEditMmd,
            @NonNull TextInputLayout textInputLayoutPriceEditSpmd, @NonNull MaterialToolbar toolbar) {
        // Each line only stores a reference. No view is read, configured or given a listener here,
        // so the binding leaves every view as inflation or the caller left it.
        this.rootView = rootView;
        this.AGMMDC = AGMMDC;
        this.AGMMDCoins = AGMMDCoins;
        this.AUMMDC = AUMMDC;
        this.AUMMDCoins = AUMMDCoins;
        this.AUPLUSMMDC = AUPLUSMMDC;
        this.AUPLUSMMDCoins = AUPLUSMMDCoins;
        this.AddMMD = AddMMD;
        this.AddSPMD = AddSPMD;
        this.BUMMDC = BUMMDC;
        this.BUMMDCoins = BUMMDCoins;
        this.FAMMDC = FAMMDC;
        this.FAMMDCoins = FAMMDCoins;
        this.FMMDC = FMMDC;
        this.FMMDCoins = FMMDCoins;
        this.FSPMDC = FSPMDC;
        this.FSPMDCoins = FSPMDCoins;
        this.GMMDC = GMMDC;
        this.GMMDCoins = GMMDCoins;
        this.GSPMDC = GSPMDC;
        this.GSPMDCoins = GSPMDCoins;
        this.LinearLayoutMMD = LinearLayoutMMD;
        this.LinearLayoutNO = LinearLayoutNO;
        this.LinearLayoutPrim = LinearLayoutPrim;
        this.LinearLayoutSPMD = LinearLayoutSPMD;
        this.MMDCoins = MMDCoins;
        this.NOCoins = NOCoins;
        this.NOMMDC = NOMMDC;
        this.NOMMDCoins = NOMMDCoins;
        this.NOSPMDC = NOSPMDC;
        this.NOSPMDCoins = NOSPMDCoins;
        this.PF1MMDC = PF1MMDC;
        this.PF1MMDCoins = PF1MMDCoins;
        this.PF1SPMDC = PF1SPMDC;
        this.PF1SPMDCoins = PF1SPMDCoins;
        this.PF2MMDC = PF2MMDC;
        this.PF2MMDCoins = PF2MMDCoins;
        this.PF2SPMDC = PF2SPMDC;
        this.PF2SPMDCoins = PF2SPMDCoins;
        this.PF3MMDC = PF3MMDC;
        this.PF3MMDCoins = PF3MMDCoins;
        this.PF4MMDC = PF4MMDC;
        this.PF4MMDCoins = PF4MMDCoins;
        this.PLMMDC = PLMMDC;
        this.PLMMDCoins = PLMMDCoins;
        this.PRMMDC = PRMMDC;
        this.PRMMDCoins = PRMMDCoins;
        this.PROOFMMDC = PROOFMMDC;
        this.PROOFMMDCoins = PROOFMMDCoins;
        this.PROOFSPMDC = PROOFSPMDC;
        this.PROOFSPMDCoins = PROOFSPMDCoins;
        this.SPMDCoins = SPMDCoins;
        this.UNCMMDC = UNCMMDC;
        this.UNCMMDCoins = UNCMMDCoins;
        this.UNCSPMDC = UNCSPMDC;
        this.UNCSPMDCoins = UNCSPMDCoins;
        this.VFMMDC = VFMMDC;
        this.VFMMDCoins = VFMMDCoins;
        this.VFPLUSMMDC = VFPLUSMMDC;
        this.VFPLUSMMDCoins = VFPLUSMMDCoins;
        this.VFSPMDC = VFSPMDC;
        this.VFSPMDCoins = VFSPMDCoins;
        this.VGMMDC = VGMMDC;
        this.VGMMDCoins = VGMMDCoins;
        this.VGSPMDC = VGSPMDC;
        this.VGSPMDCoins = VGSPMDCoins;
        this.XFMMDC = XFMMDC;
        this.XFMMDCoins = XFMMDCoins;
        this.XFPLUSMMDC = XFPLUSMMDC;
        this.XFPLUSMMDCoins = XFPLUSMMDCoins;
        this.XFSPMDC = XFSPMDC;
        this.XFSPMDCoins = XFSPMDCoins;
        this.appBarLayout = appBarLayout;
        this.buttonPrice = buttonPrice;
        this.buttonPriceSpmd = buttonPriceSpmd;
        this.buttonPrim = buttonPrim;
        this.cardViewMMD = cardViewMMD;
        this.cardViewNO = cardViewNO;
        this.cardViewPrim = cardViewPrim;
        this.cardViewSPMD = cardViewSPMD;
        this.editGrading = editGrading;
        this.kolvoAGMMD = kolvoAGMMD;
        this.kolvoAUMMD = kolvoAUMMD;
        this.kolvoAUPLUSMMD = kolvoAUPLUSMMD;
        this.kolvoBUMMD = kolvoBUMMD;
        this.kolvoFAMMD = kolvoFAMMD;
        this.kolvoFMMD = kolvoFMMD;
        this.kolvoFSPMD = kolvoFSPMD;
        this.kolvoGMMD = kolvoGMMD;
        this.kolvoGSPMD = kolvoGSPMD;
        this.kolvoMMD = kolvoMMD;
        this.kolvoNO = kolvoNO;
        this.kolvoNOMMD = kolvoNOMMD;
        this.kolvoNOSPMD = kolvoNOSPMD;
        this.kolvoPF1MMD = kolvoPF1MMD;
        this.kolvoPF1SPMD = kolvoPF1SPMD;
        this.kolvoPF2MMD = kolvoPF2MMD;
        this.kolvoPF2SPMD = kolvoPF2SPMD;
        this.kolvoPF3MMD = kolvoPF3MMD;
        this.kolvoPF4MMD = kolvoPF4MMD;
        this.kolvoPLMMD = kolvoPLMMD;
        this.kolvoPRMMD = kolvoPRMMD;
        this.kolvoPROOFMMD = kolvoPROOFMMD;
        this.kolvoPROOFSPMD = kolvoPROOFSPMD;
        this.kolvoSPMD = kolvoSPMD;
        this.kolvoUNCMMD = kolvoUNCMMD;
        this.kolvoUNCSPMD = kolvoUNCSPMD;
        this.kolvoVFMMD = kolvoVFMMD;
        this.kolvoVFPLUSMMD = kolvoVFPLUSMMD;
        this.kolvoVFSPMD = kolvoVFSPMD;
        this.kolvoVGMMD = kolvoVGMMD;
        this.kolvoVGSPMD = kolvoVGSPMD;
        this.kolvoXFMMD = kolvoXFMMD;
        this.kolvoXFPLUSMMD = kolvoXFPLUSMMD;
        this.kolvoXFSPMD = kolvoXFSPMD;
        this.linearLayoutPriceEdit = linearLayoutPriceEdit;
        this.linearLayoutPriceEditSpmd = linearLayoutPriceEditSpmd;
        this.minusbuttonAGMMD = minusbuttonAGMMD;
        this.minusbuttonAUMMD = minusbuttonAUMMD;
        this.minusbuttonAUPLUSMMD = minusbuttonAUPLUSMMD;
        this.minusbuttonBUMMD = minusbuttonBUMMD;
        this.minusbuttonFAMMD = minusbuttonFAMMD;
        this.minusbuttonFMMD = minusbuttonFMMD;
        this.minusbuttonFSPMD = minusbuttonFSPMD;
        this.minusbuttonGMMD = minusbuttonGMMD;
        this.minusbuttonGSPMD = minusbuttonGSPMD;
        this.minusbuttonNO = minusbuttonNO;
        this.minusbuttonNOMMD = minusbuttonNOMMD;
        this.minusbuttonNOSPMD = minusbuttonNOSPMD;
        this.minusbuttonPF1MMD = minusbuttonPF1MMD;
        this.minusbuttonPF1SPMD = minusbuttonPF1SPMD;
        this.minusbuttonPF2MMD = minusbuttonPF2MMD;
        this.minusbuttonPF2SPMD = minusbuttonPF2SPMD;
        this.minusbuttonPF3MMD = minusbuttonPF3MMD;
        this.minusbuttonPF4MMD = minusbuttonPF4MMD;
        this.minusbuttonPLMMD = minusbuttonPLMMD;
        this.minusbuttonPRMMD = minusbuttonPRMMD;
        this.minusbuttonPROOFMMD = minusbuttonPROOFMMD;
        this.minusbuttonPROOFSPMD = minusbuttonPROOFSPMD;
        this.minusbuttonUNCMMD = minusbuttonUNCMMD;
        this.minusbuttonUNCSPMD = minusbuttonUNCSPMD;
        this.minusbuttonVFMMD = minusbuttonVFMMD;
        this.minusbuttonVFPLUSMMD = minusbuttonVFPLUSMMD;
        this.minusbuttonVFSPMD = minusbuttonVFSPMD;
        this.minusbuttonVGMMD = minusbuttonVGMMD;
        this.minusbuttonVGSPMD = minusbuttonVGSPMD;
        this.minusbuttonXFMMD = minusbuttonXFMMD;
        this.minusbuttonXFPLUSMMD = minusbuttonXFPLUSMMD;
        this.minusbuttonXFSPMD = minusbuttonXFSPMD;
        this.plusbuttonAGMMD = plusbuttonAGMMD;
        this.plusbuttonAUMMD = plusbuttonAUMMD;
        this.plusbuttonAUPLUSMMD = plusbuttonAUPLUSMMD;
        this.plusbuttonBUMMD = plusbuttonBUMMD;
        this.plusbuttonFAMMD = plusbuttonFAMMD;
        this.plusbuttonFMMD = plusbuttonFMMD;
        this.plusbuttonFSPMD = plusbuttonFSPMD;
        this.plusbuttonGMMD = plusbuttonGMMD;
        this.plusbuttonGSPMD = plusbuttonGSPMD;
        this.plusbuttonNOMMD = plusbuttonNOMMD;
        this.plusbuttonNOSPMD = plusbuttonNOSPMD;
        this.plusbuttonPF1MMD = plusbuttonPF1MMD;
        this.plusbuttonPF1SPMD = plusbuttonPF1SPMD;
        this.plusbuttonPF2MMD = plusbuttonPF2MMD;
        this.plusbuttonPF2SPMD = plusbuttonPF2SPMD;
        this.plusbuttonPF3MMD = plusbuttonPF3MMD;
        this.plusbuttonPF4MMD = plusbuttonPF4MMD;
        this.plusbuttonPLMMD = plusbuttonPLMMD;
        this.plusbuttonPRMMD = plusbuttonPRMMD;
        this.plusbuttonPROOFMMD = plusbuttonPROOFMMD;
        this.plusbuttonPROOFSPMD = plusbuttonPROOFSPMD;
        this.plusbuttonUNCMMD = plusbuttonUNCMMD;
        this.plusbuttonUNCSPMD = plusbuttonUNCSPMD;
        this.plusbuttonVFMMD = plusbuttonVFMMD;
        this.plusbuttonVFPLUSMMD = plusbuttonVFPLUSMMD;
        this.plusbuttonVFSPMD = plusbuttonVFSPMD;
        this.plusbuttonVGMMD = plusbuttonVGMMD;
        this.plusbuttonVGSPMD = plusbuttonVGSPMD;
        this.plusbuttonXFMMD = plusbuttonXFMMD;
        this.plusbuttonXFPLUSMMD = plusbuttonXFPLUSMMD;
        this.plusbuttonXFSPMD = plusbuttonXFSPMD;
        this.priceEdit = priceEdit;
        this.priceEditSpmd = priceEditSpmd;
        this.primEdit = primEdit;
        this.tableMMD = tableMMD;
        this.tableRowAGMMD = tableRowAGMMD;
        this.tableRowAUMMD = tableRowAUMMD;
        this.tableRowAUPLUSMMD = tableRowAUPLUSMMD;
        this.tableRowBUMMD = tableRowBUMMD;
        this.tableRowFAMMD = tableRowFAMMD;
        this.tableRowFMMD = tableRowFMMD;
        this.tableRowFSPMD = tableRowFSPMD;
        this.tableRowGMMD = tableRowGMMD;
        this.tableRowGSPMD = tableRowGSPMD;
        this.tableRowNOMMD = tableRowNOMMD;
        this.tableRowNOSPMD = tableRowNOSPMD;
        this.tableRowPF1MMD = tableRowPF1MMD;
        this.tableRowPF1SPMD = tableRowPF1SPMD;
        this.tableRowPF2MMD = tableRowPF2MMD;
        this.tableRowPF2SPMD = tableRowPF2SPMD;
        this.tableRowPF3MMD = tableRowPF3MMD;
        this.tableRowPF4MMD = tableRowPF4MMD;
        this.tableRowPLMMD = tableRowPLMMD;
        this.tableRowPRMMD = tableRowPRMMD;
        this.tableRowPROOFMMD = tableRowPROOFMMD;
        this.tableRowPROOFSPMD = tableRowPROOFSPMD;
        this.tableRowUNCMMD = tableRowUNCMMD;
        this.tableRowUNCSPMD = tableRowUNCSPMD;
        this.tableRowVFMMD = tableRowVFMMD;
        this.tableRowVFPLUSMMD = tableRowVFPLUSMMD;
        this.tableRowVFSPMD = tableRowVFSPMD;
        this.tableRowVGMMD = tableRowVGMMD;
        this.tableRowVGSPMD = tableRowVGSPMD;
        this.tableRowXFMMD = tableRowXFMMD;
        this.tableRowXFPLUSMMD = tableRowXFPLUSMMD;
        this.tableRowXFSPMD = tableRowXFSPMD;
        this.tableSPMD = tableSPMD;
        this.textInputLayoutPriceEditMmd = textInputLayoutPriceEditMmd;
        this.textInputLayoutPriceEditSpmd = textInputLayoutPriceEditSpmd;
        this.toolbar = toolbar;
    }

    /**
     * Returns the object bind was given, cast once to CoordinatorLayout. Calling it repeatedly
     * yields the same instance, not a new inflation.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout's root gets no layout params from a container and is
     * left unattached. The caller decides where getRoot() goes.
     */
    @NonNull
    public static ActivityDetailCoinsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent decides whether the new root is added to parent. When it is true, parent must
     * be non-null, because addView is called on it directly.
     */
    @NonNull
    public static ActivityDetailCoinsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching is wanted. Here parent serves only
        // to build layout params for the root, and any attaching happens in the explicit addView
        // step that follows.
        View root = inflater.inflate(R.layout.activity_detail_coins, parent, false);
        // Adding the root happens before bind. A lookup failure in bind therefore still leaves the
        // root added to parent when the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding works on the root returned by inflate, not on parent, so lookups never reach
        // sibling views that parent already held.
        return bind(root);
    }

    /**
     * Works on any view already built from this layout, not only one from the inflate methods. The
     * result either holds every listed view or is never created: a missing id ends in an
     * exception, never a null or a partly filled binding.
     */
    @NonNull
    public static ActivityDetailCoinsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block
        // with its id kept for the error message.
        int id;
        // The labelled block lets every failed lookup jump straight past the return to the error
        // code after it. Only the success path returns from inside the block, so reaching the code
        // after the block always means some view was missing.
        missingId: {
            // id is reassigned before each lookup so that at the moment of a break it holds
            // exactly the id that failed. For example, if AG_MMD_c is found but AG_MMD_coins is
            // not, the break leaves id equal to R.id.AG_MMD_coins. If both are missing, the
            // message names AG_MMD_c, because only the first failure in this order is reported.
            id = R.id.AG_MMD_c;
            // A null result from ViewBindings is treated as a missing view. The cast to the
            // declared type happens before the null check, so a wrong-typed view throws at the
            // cast instead.
            TextView AGMMDC = ViewBindings.findChildViewById(rootView, id);
            if (AGMMDC == null) {
                break missingId;
            }

            id = R.id.AG_MMD_coins;
            TextView AGMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (AGMMDCoins == null) {
                break missingId;
            }

            id = R.id.AU_MMD_c;
            TextView AUMMDC = ViewBindings.findChildViewById(rootView, id);
            if (AUMMDC == null) {
                break missingId;
            }

            id = R.id.AU_MMD_coins;
            TextView AUMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (AUMMDCoins == null) {
                break missingId;
            }

            id = R.id.AU_PLUS_MMD_c;
            TextView AUPLUSMMDC = ViewBindings.findChildViewById(rootView, id);
            if (AUPLUSMMDC == null) {
                break missingId;
            }

            id = R.id.AU_PLUS_MMD_coins;
            TextView AUPLUSMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (AUPLUSMMDCoins == null) {
                break missingId;
            }

            // The first lookup typed as MaterialButton. The declared type of each local decides
            // the cast applied to the found view.
            id = R.id.Add_MMD;
            MaterialButton AddMMD = ViewBindings.findChildViewById(rootView, id);
            if (AddMMD == null) {
                break missingId;
            }

            id = R.id.Add_SPMD;
            MaterialButton AddSPMD = ViewBindings.findChildViewById(rootView, id);
            if (AddSPMD == null) {
                break missingId;
            }

            id = R.id.BU_MMD_c;
            TextView BUMMDC = ViewBindings.findChildViewById(rootView, id);
            if (BUMMDC == null) {
                break missingId;
            }

            id = R.id.BU_MMD_coins;
            TextView BUMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (BUMMDCoins == null) {
                break missingId;
            }

            id = R.id.FA_MMD_c;
            TextView FAMMDC = ViewBindings.findChildViewById(rootView, id);
            if (FAMMDC == null) {
                break missingId;
            }

            id = R.id.FA_MMD_coins;
            TextView FAMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (FAMMDCoins == null) {
                break missingId;
            }

            id = R.id.F_MMD_c;
            TextView FMMDC = ViewBindings.findChildViewById(rootView, id);
            if (FMMDC == null) {
                break missingId;
            }

            id = R.id.F_MMD_coins;
            TextView FMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (FMMDCoins == null) {
                break missingId;
            }

            id = R.id.F_SPMD_c;
            TextView FSPMDC = ViewBindings.findChildViewById(rootView, id);
            if (FSPMDC == null) {
                break missingId;
            }

            id = R.id.F_SPMD_coins;
            TextView FSPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (FSPMDCoins == null) {
                break missingId;
            }

            id = R.id.G_MMD_c;
            TextView GMMDC = ViewBindings.findChildViewById(rootView, id);
            if (GMMDC == null) {
                break missingId;
            }

            id = R.id.G_MMD_coins;
            TextView GMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (GMMDCoins == null) {
                break missingId;
            }

            id = R.id.G_SPMD_c;
            TextView GSPMDC = ViewBindings.findChildViewById(rootView, id);
            if (GSPMDC == null) {
                break missingId;
            }

            id = R.id.G_SPMD_coins;
            TextView GSPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (GSPMDCoins == null) {
                break missingId;
            }

            // Lookups for the four LinearLayout_ ids. A missing one here is reported before any
            // later kolvo_, button or table id is checked.
            id = R.id.LinearLayout_MMD;
            LinearLayout LinearLayoutMMD = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutMMD == null) {
                break missingId;
            }

            id = R.id.LinearLayout_NO;
            LinearLayout LinearLayoutNO = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutNO == null) {
                break missingId;
            }

            id = R.id.LinearLayout_prim;
            LinearLayout LinearLayoutPrim = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutPrim == null) {
                break missingId;
            }

            id = R.id.LinearLayout_SPMD;
            LinearLayout LinearLayoutSPMD = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutSPMD == null) {
                break missingId;
            }

            // MMD_coins has no _c lookup beside it, unlike the keyed pairs before and after it.
            id = R.id.MMD_coins;
            TextView MMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (MMDCoins == null) {
                break missingId;
            }

            // NO_coins is looked up separately from NO_MMD_coins and NO_SPMD_coins. Each must
            // exist under its own id.
            id = R.id.NO_coins;
            TextView NOCoins = ViewBindings.findChildViewById(rootView, id);
            if (NOCoins == null) {
                break missingId;
            }

            id = R.id.NO_MMD_c;
            TextView NOMMDC = ViewBindings.findChildViewById(rootView, id);
            if (NOMMDC == null) {
                break missingId;
            }

            id = R.id.NO_MMD_coins;
            TextView NOMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (NOMMDCoins == null) {
                break missingId;
            }

            id = R.id.NO_SPMD_c;
            TextView NOSPMDC = ViewBindings.findChildViewById(rootView, id);
            if (NOSPMDC == null) {
                break missingId;
            }

            id = R.id.NO_SPMD_coins;
            TextView NOSPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (NOSPMDCoins == null) {
                break missingId;
            }

            id = R.id.PF1_MMD_c;
            TextView PF1MMDC = ViewBindings.findChildViewById(rootView, id);
            if (PF1MMDC == null) {
                break missingId;
            }

            id = R.id.PF1_MMD_coins;
            TextView PF1MMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PF1MMDCoins == null) {
                break missingId;
            }

            id = R.id.PF1_SPMD_c;
            TextView PF1SPMDC = ViewBindings.findChildViewById(rootView, id);
            if (PF1SPMDC == null) {
                break missingId;
            }

            id = R.id.PF1_SPMD_coins;
            TextView PF1SPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PF1SPMDCoins == null) {
                break missingId;
            }

            id = R.id.PF2_MMD_c;
            TextView PF2MMDC = ViewBindings.findChildViewById(rootView, id);
            if (PF2MMDC == null) {
                break missingId;
            }

            id = R.id.PF2_MMD_coins;
            TextView PF2MMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PF2MMDCoins == null) {
                break missingId;
            }

            id = R.id.PF2_SPMD_c;
            TextView PF2SPMDC = ViewBindings.findChildViewById(rootView, id);
            if (PF2SPMDC == null) {
                break missingId;
            }

            id = R.id.PF2_SPMD_coins;
            TextView PF2SPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PF2SPMDCoins == null) {
                break missingId;
            }

            id = R.id.PF3_MMD_c;
            TextView PF3MMDC = ViewBindings.findChildViewById(rootView, id);
            if (PF3MMDC == null) {
                break missingId;
            }

            id = R.id.PF3_MMD_coins;
            TextView PF3MMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PF3MMDCoins == null) {
                break missingId;
            }

            id = R.id.PF4_MMD_c;
            TextView PF4MMDC = ViewBindings.findChildViewById(rootView, id);
            if (PF4MMDC == null) {
                break missingId;
            }

            id = R.id.PF4_MMD_coins;
            TextView PF4MMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PF4MMDCoins == null) {
                break missingId;
            }

            id = R.id.PL_MMD_c;
            TextView PLMMDC = ViewBindings.findChildViewById(rootView, id);
            if (PLMMDC == null) {
                break missingId;
            }

            id = R.id.PL_MMD_coins;
            TextView PLMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PLMMDCoins == null) {
                break missingId;
            }

            id = R.id.PR_MMD_c;
            TextView PRMMDC = ViewBindings.findChildViewById(rootView, id);
            if (PRMMDC == null) {
                break missingId;
            }

            id = R.id.PR_MMD_coins;
            TextView PRMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PRMMDCoins == null) {
                break missingId;
            }

            id = R.id.PROOF_MMD_c;
            TextView PROOFMMDC = ViewBindings.findChildViewById(rootView, id);
            if (PROOFMMDC == null) {
                break missingId;
            }

            id = R.id.PROOF_MMD_coins;
            TextView PROOFMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PROOFMMDCoins == null) {
                break missingId;
            }

            id = R.id.PROOF_SPMD_c;
            TextView PROOFSPMDC = ViewBindings.findChildViewById(rootView, id);
            if (PROOFSPMDC == null) {
                break missingId;
            }

            id = R.id.PROOF_SPMD_coins;
            TextView PROOFSPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (PROOFSPMDCoins == null) {
                break missingId;
            }

            id = R.id.SPMD_coins;
            TextView SPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (SPMDCoins == null) {
                break missingId;
            }

            id = R.id.UNC_MMD_c;
            TextView UNCMMDC = ViewBindings.findChildViewById(rootView, id);
            if (UNCMMDC == null) {
                break missingId;
            }

            id = R.id.UNC_MMD_coins;
            TextView UNCMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (UNCMMDCoins == null) {
                break missingId;
            }

            id = R.id.UNC_SPMD_c;
            TextView UNCSPMDC = ViewBindings.findChildViewById(rootView, id);
            if (UNCSPMDC == null) {
                break missingId;
            }

            id = R.id.UNC_SPMD_coins;
            TextView UNCSPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (UNCSPMDCoins == null) {
                break missingId;
            }

            id = R.id.VF_MMD_c;
            TextView VFMMDC = ViewBindings.findChildViewById(rootView, id);
            if (VFMMDC == null) {
                break missingId;
            }

            id = R.id.VF_MMD_coins;
            TextView VFMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (VFMMDCoins == null) {
                break missingId;
            }

            id = R.id.VF_PLUS_MMD_c;
            TextView VFPLUSMMDC = ViewBindings.findChildViewById(rootView, id);
            if (VFPLUSMMDC == null) {
                break missingId;
            }

            id = R.id.VF_PLUS_MMD_coins;
            TextView VFPLUSMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (VFPLUSMMDCoins == null) {
                break missingId;
            }

            id = R.id.VF_SPMD_c;
            TextView VFSPMDC = ViewBindings.findChildViewById(rootView, id);
            if (VFSPMDC == null) {
                break missingId;
            }

            id = R.id.VF_SPMD_coins;
            TextView VFSPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (VFSPMDCoins == null) {
                break missingId;
            }

            id = R.id.VG_MMD_c;
            TextView VGMMDC = ViewBindings.findChildViewById(rootView, id);
            if (VGMMDC == null) {
                break missingId;
            }

            id = R.id.VG_MMD_coins;
            TextView VGMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (VGMMDCoins == null) {
                break missingId;
            }

            id = R.id.VG_SPMD_c;
            TextView VGSPMDC = ViewBindings.findChildViewById(rootView, id);
            if (VGSPMDC == null) {
                break missingId;
            }

            id = R.id.VG_SPMD_coins;
            TextView VGSPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (VGSPMDCoins == null) {
                break missingId;
            }

            id = R.id.XF_MMD_c;
            TextView XFMMDC = ViewBindings.findChildViewById(rootView, id);
            if (XFMMDC == null) {
                break missingId;
            }

            id = R.id.XF_MMD_coins;
            TextView XFMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (XFMMDCoins == null) {
                break missingId;
            }

            id = R.id.XF_PLUS_MMD_c;
            TextView XFPLUSMMDC = ViewBindings.findChildViewById(rootView, id);
            if (XFPLUSMMDC == null) {
                break missingId;
            }

            id = R.id.XF_PLUS_MMD_coins;
            TextView XFPLUSMMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (XFPLUSMMDCoins == null) {
                break missingId;
            }

            id = R.id.XF_SPMD_c;
            TextView XFSPMDC = ViewBindings.findChildViewById(rootView, id);
            if (XFSPMDC == null) {
                break missingId;
            }

            id = R.id.XF_SPMD_coins;
            TextView XFSPMDCoins = ViewBindings.findChildViewById(rootView, id);
            if (XFSPMDCoins == null) {
                break missingId;
            }

            // From here on, lookups cover views that are not per-row texts: the app bar, image
            // views, cards and the edit_grading button.
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            // button_Price is looked up as an ImageView. A view of that class or any subclass
            // satisfies the lookup.
            id = R.id.button_Price;
            ImageView buttonPrice = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrice == null) {
                break missingId;
            }

            id = R.id.button_Price_spmd;
            ImageView buttonPriceSpmd = ViewBindings.findChildViewById(rootView, id);
            if (buttonPriceSpmd == null) {
                break missingId;
            }

            id = R.id.button_Prim;
            ImageView buttonPrim = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrim == null) {
                break missingId;
            }

            // The four card lookups follow the same pattern, with MaterialCardView as the declared
            // type.
            id = R.id.cardView_MMD;
            MaterialCardView cardViewMMD = ViewBindings.findChildViewById(rootView, id);
            if (cardViewMMD == null) {
                break missingId;
            }

            id = R.id.cardView_NO;
            MaterialCardView cardViewNO = ViewBindings.findChildViewById(rootView, id);
            if (cardViewNO == null) {
                break missingId;
            }

            id = R.id.cardView_prim;
            MaterialCardView cardViewPrim = ViewBindings.findChildViewById(rootView, id);
            if (cardViewPrim == null) {
                break missingId;
            }

            id = R.id.cardView_SPMD;
            MaterialCardView cardViewSPMD = ViewBindings.findChildViewById(rootView, id);
            if (cardViewSPMD == null) {
                break missingId;
            }

            id = R.id.edit_grading;
            MaterialButton editGrading = ViewBindings.findChildViewById(rootView, id);
            if (editGrading == null) {
                break missingId;
            }

            // The kolvo_ lookups run through every row key before any minus or plus button is
            // checked. The bare keys MMD, NO and SPMD are placed among them by name.
            id = R.id.kolvo_AG_MMD;
            TextView kolvoAGMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoAGMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_AU_MMD;
            TextView kolvoAUMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoAUMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_AU_PLUS_MMD;
            TextView kolvoAUPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoAUPLUSMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_BU_MMD;
            TextView kolvoBUMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoBUMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_FA_MMD;
            TextView kolvoFAMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoFAMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_F_MMD;
            TextView kolvoFMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoFMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_F_SPMD;
            TextView kolvoFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoFSPMD == null) {
                break missingId;
            }

            id = R.id.kolvo_G_MMD;
            TextView kolvoGMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoGMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_G_SPMD;
            TextView kolvoGSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoGSPMD == null) {
                break missingId;
            }

            // kolvo_MMD has no row key. It is required just like the keyed kolvo views.
            id = R.id.kolvo_MMD;
            TextView kolvoMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoMMD == null) {
                break missingId;
            }

            // kolvo_NO, a bare-key view, sits between the keyed kolvo lookups.
            id = R.id.kolvo_NO;
            TextView kolvoNO = ViewBindings.findChildViewById(rootView, id);
            if (kolvoNO == null) {
                break missingId;
            }

            id = R.id.kolvo_NO_MMD;
            TextView kolvoNOMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoNOMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_NO_SPMD;
            TextView kolvoNOSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoNOSPMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PF1_MMD;
            TextView kolvoPF1MMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPF1MMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PF1_SPMD;
            TextView kolvoPF1SPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPF1SPMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PF2_MMD;
            TextView kolvoPF2MMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPF2MMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PF2_SPMD;
            TextView kolvoPF2SPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPF2SPMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PF3_MMD;
            TextView kolvoPF3MMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPF3MMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PF4_MMD;
            TextView kolvoPF4MMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPF4MMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PL_MMD;
            TextView kolvoPLMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPLMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PR_MMD;
            TextView kolvoPRMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPRMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PROOF_MMD;
            TextView kolvoPROOFMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPROOFMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_PROOF_SPMD;
            TextView kolvoPROOFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoPROOFSPMD == null) {
                break missingId;
            }

            // kolvo_SPMD, the last of the three bare-key kolvo views.
            id = R.id.kolvo_SPMD;
            TextView kolvoSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoSPMD == null) {
                break missingId;
            }

            id = R.id.kolvo_UNC_MMD;
            TextView kolvoUNCMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoUNCMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_UNC_SPMD;
            TextView kolvoUNCSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoUNCSPMD == null) {
                break missingId;
            }

            id = R.id.kolvo_VF_MMD;
            TextView kolvoVFMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoVFMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_VF_PLUS_MMD;
            TextView kolvoVFPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoVFPLUSMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_VF_SPMD;
            TextView kolvoVFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoVFSPMD == null) {
                break missingId;
            }

            id = R.id.kolvo_VG_MMD;
            TextView kolvoVGMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoVGMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_VG_SPMD;
            TextView kolvoVGSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoVGSPMD == null) {
                break missingId;
            }

            id = R.id.kolvo_XF_MMD;
            TextView kolvoXFMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoXFMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_XF_PLUS_MMD;
            TextView kolvoXFPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoXFPLUSMMD == null) {
                break missingId;
            }

            id = R.id.kolvo_XF_SPMD;
            TextView kolvoXFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (kolvoXFSPMD == null) {
                break missingId;
            }

            // The two linearLayout_price_edit lookups come before the buttons. A missing price
            // layout is therefore reported ahead of any missing minus or plus button.
            id = R.id.linearLayout_price_edit;
            LinearLayout linearLayoutPriceEdit = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutPriceEdit == null) {
                break missingId;
            }

            id = R.id.linearLayout_price_edit_spmd;
            LinearLayout linearLayoutPriceEditSpmd = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutPriceEditSpmd == null) {
                break missingId;
            }

            // The minus-button lookups run in the same key order as the kolvo_ lookups, with
            // minusbutton_NO added for the bare NO key.
            id = R.id.minusbutton_AG_MMD;
            ImageButton minusbuttonAGMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonAGMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_AU_MMD;
            ImageButton minusbuttonAUMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonAUMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_AU_PLUS_MMD;
            ImageButton minusbuttonAUPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonAUPLUSMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_BU_MMD;
            ImageButton minusbuttonBUMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonBUMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_FA_MMD;
            ImageButton minusbuttonFAMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonFAMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_F_MMD;
            ImageButton minusbuttonFMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonFMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_F_SPMD;
            ImageButton minusbuttonFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonFSPMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_G_MMD;
            ImageButton minusbuttonGMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonGMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_G_SPMD;
            ImageButton minusbuttonGSPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonGSPMD == null) {
                break missingId;
            }

            // minusbutton_NO is required here, although no plusbutton_NO lookup appears in the
            // plus-button run below.
            id = R.id.minusbutton_NO;
            ImageButton minusbuttonNO = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonNO == null) {
                break missingId;
            }

            id = R.id.minusbutton_NO_MMD;
            ImageButton minusbuttonNOMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonNOMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_NO_SPMD;
            ImageButton minusbuttonNOSPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonNOSPMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PF1_MMD;
            ImageButton minusbuttonPF1MMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPF1MMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PF1_SPMD;
            ImageButton minusbuttonPF1SPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPF1SPMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PF2_MMD;
            ImageButton minusbuttonPF2MMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPF2MMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PF2_SPMD;
            ImageButton minusbuttonPF2SPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPF2SPMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PF3_MMD;
            ImageButton minusbuttonPF3MMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPF3MMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PF4_MMD;
            ImageButton minusbuttonPF4MMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPF4MMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PL_MMD;
            ImageButton minusbuttonPLMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPLMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PR_MMD;
            ImageButton minusbuttonPRMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPRMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PROOF_MMD;
            ImageButton minusbuttonPROOFMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPROOFMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_PROOF_SPMD;
            ImageButton minusbuttonPROOFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonPROOFSPMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_UNC_MMD;
            ImageButton minusbuttonUNCMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonUNCMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_UNC_SPMD;
            ImageButton minusbuttonUNCSPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonUNCSPMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_VF_MMD;
            ImageButton minusbuttonVFMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonVFMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_VF_PLUS_MMD;
            ImageButton minusbuttonVFPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonVFPLUSMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_VF_SPMD;
            ImageButton minusbuttonVFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonVFSPMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_VG_MMD;
            ImageButton minusbuttonVGMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonVGMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_VG_SPMD;
            ImageButton minusbuttonVGSPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonVGSPMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_XF_MMD;
            ImageButton minusbuttonXFMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonXFMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_XF_PLUS_MMD;
            ImageButton minusbuttonXFPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonXFPLUSMMD == null) {
                break missingId;
            }

            id = R.id.minusbutton_XF_SPMD;
            ImageButton minusbuttonXFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (minusbuttonXFSPMD == null) {
                break missingId;
            }

            // The plus-button lookups mirror the minus run but have no bare NO entry. They go
            // straight from G_SPMD to NO_MMD.
            id = R.id.plusbutton_AG_MMD;
            ImageButton plusbuttonAGMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonAGMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_AU_MMD;
            ImageButton plusbuttonAUMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonAUMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_AU_PLUS_MMD;
            ImageButton plusbuttonAUPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonAUPLUSMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_BU_MMD;
            ImageButton plusbuttonBUMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonBUMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_FA_MMD;
            ImageButton plusbuttonFAMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonFAMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_F_MMD;
            ImageButton plusbuttonFMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonFMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_F_SPMD;
            ImageButton plusbuttonFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonFSPMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_G_MMD;
            ImageButton plusbuttonGMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonGMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_G_SPMD;
            ImageButton plusbuttonGSPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonGSPMD == null) {
                break missingId;
            }

            // plusbutton_NO_MMD follows plusbutton_G_SPMD directly, because the bare NO key has no
            // plus button.
            id = R.id.plusbutton_NO_MMD;
            ImageButton plusbuttonNOMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonNOMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_NO_SPMD;
            ImageButton plusbuttonNOSPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonNOSPMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PF1_MMD;
            ImageButton plusbuttonPF1MMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPF1MMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PF1_SPMD;
            ImageButton plusbuttonPF1SPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPF1SPMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PF2_MMD;
            ImageButton plusbuttonPF2MMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPF2MMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PF2_SPMD;
            ImageButton plusbuttonPF2SPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPF2SPMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PF3_MMD;
            ImageButton plusbuttonPF3MMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPF3MMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PF4_MMD;
            ImageButton plusbuttonPF4MMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPF4MMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PL_MMD;
            ImageButton plusbuttonPLMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPLMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PR_MMD;
            ImageButton plusbuttonPRMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPRMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PROOF_MMD;
            ImageButton plusbuttonPROOFMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPROOFMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_PROOF_SPMD;
            ImageButton plusbuttonPROOFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonPROOFSPMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_UNC_MMD;
            ImageButton plusbuttonUNCMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonUNCMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_UNC_SPMD;
            ImageButton plusbuttonUNCSPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonUNCSPMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_VF_MMD;
            ImageButton plusbuttonVFMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonVFMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_VF_PLUS_MMD;
            ImageButton plusbuttonVFPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonVFPLUSMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_VF_SPMD;
            ImageButton plusbuttonVFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonVFSPMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_VG_MMD;
            ImageButton plusbuttonVGMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonVGMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_VG_SPMD;
            ImageButton plusbuttonVGSPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonVGSPMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_XF_MMD;
            ImageButton plusbuttonXFMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonXFMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_XF_PLUS_MMD;
            ImageButton plusbuttonXFPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonXFPLUSMMD == null) {
                break missingId;
            }

            id = R.id.plusbutton_XF_SPMD;
            ImageButton plusbuttonXFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (plusbuttonXFSPMD == null) {
                break missingId;
            }

            // The three text inputs are looked up as TextInputEditText. The two TextInputLayout
            // wrappers come separately near the end.
            id = R.id.price_edit;
            TextInputEditText priceEdit = ViewBindings.findChildViewById(rootView, id);
            if (priceEdit == null) {
                break missingId;
            }

            id = R.id.price_edit_spmd;
            TextInputEditText priceEditSpmd = ViewBindings.findChildViewById(rootView, id);
            if (priceEditSpmd == null) {
                break missingId;
            }

            id = R.id.prim_edit;
            TextInputEditText primEdit = ViewBindings.findChildViewById(rootView, id);
            if (primEdit == null) {
                break missingId;
            }

            // table_MMD is looked up before every tableRow_ id, while table_SPMD is looked up only
            // after all of them.
            id = R.id.table_MMD;
            TableLayout tableMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableMMD == null) {
                break missingId;
            }

            // The tableRow_ lookups cover the same thirty-one keys as the plus buttons, in the
            // same order.
            id = R.id.tableRow_AG_MMD;
            TableRow tableRowAGMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowAGMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_AU_MMD;
            TableRow tableRowAUMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowAUMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_AU_PLUS_MMD;
            TableRow tableRowAUPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowAUPLUSMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_BU_MMD;
            TableRow tableRowBUMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowBUMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_FA_MMD;
            TableRow tableRowFAMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowFAMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_F_MMD;
            TableRow tableRowFMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowFMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_F_SPMD;
            TableRow tableRowFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowFSPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_G_MMD;
            TableRow tableRowGMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowGMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_G_SPMD;
            TableRow tableRowGSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowGSPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_NO_MMD;
            TableRow tableRowNOMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowNOMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_NO_SPMD;
            TableRow tableRowNOSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowNOSPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PF1_MMD;
            TableRow tableRowPF1MMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPF1MMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PF1_SPMD;
            TableRow tableRowPF1SPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPF1SPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PF2_MMD;
            TableRow tableRowPF2MMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPF2MMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PF2_SPMD;
            TableRow tableRowPF2SPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPF2SPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PF3_MMD;
            TableRow tableRowPF3MMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPF3MMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PF4_MMD;
            TableRow tableRowPF4MMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPF4MMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PL_MMD;
            TableRow tableRowPLMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPLMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PR_MMD;
            TableRow tableRowPRMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPRMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PROOF_MMD;
            TableRow tableRowPROOFMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPROOFMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_PROOF_SPMD;
            TableRow tableRowPROOFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowPROOFSPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_UNC_MMD;
            TableRow tableRowUNCMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowUNCMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_UNC_SPMD;
            TableRow tableRowUNCSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowUNCSPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_VF_MMD;
            TableRow tableRowVFMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowVFMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_VF_PLUS_MMD;
            TableRow tableRowVFPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowVFPLUSMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_VF_SPMD;
            TableRow tableRowVFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowVFSPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_VG_MMD;
            TableRow tableRowVGMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowVGMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_VG_SPMD;
            TableRow tableRowVGSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowVGSPMD == null) {
                break missingId;
            }

            id = R.id.tableRow_XF_MMD;
            TableRow tableRowXFMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowXFMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_XF_PLUS_MMD;
            TableRow tableRowXFPLUSMMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowXFPLUSMMD == null) {
                break missingId;
            }

            id = R.id.tableRow_XF_SPMD;
            TableRow tableRowXFSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableRowXFSPMD == null) {
                break missingId;
            }

            // table_SPMD comes after the rows, so a missing row is reported in preference to a
            // missing table_SPMD.
            id = R.id.table_SPMD;
            TableLayout tableSPMD = ViewBindings.findChildViewById(rootView, id);
            if (tableSPMD == null) {
                break missingId;
            }

            // The TextInputLayout wrappers are checked after the inputs they correspond to by
            // name. A missing wrapper is therefore reported only when all three inputs exist.
            id = R.id.textInputLayout_price_edit_mmd;
            TextInputLayout textInputLayoutPriceEditMmd = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutPriceEditMmd == null) {
                break missingId;
            }

            // The spmd wrapper lookup, the second to last before the toolbar.
            id = R.id.textInputLayout_price_edit_spmd;
            TextInputLayout textInputLayoutPriceEditSpmd = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutPriceEditSpmd == null) {
                break missingId;
            }

            // Last lookup. A missing toolbar is reported only when every earlier id was found.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Every lookup succeeded. The root is cast to CoordinatorLayout only here. A root of
            // another class passes all the child lookups and then fails with ClassCastException,
            // not with the missing-view message. The argument order must match the constructor's
            // parameter order one for one.
            return new ActivityDetailCoinsBinding((CoordinatorLayout) rootView, AGMMDC, AGMMDCoins,
                    AUMMDC, AUMMDCoins, AUPLUSMMDC, AUPLUSMMDCoins, AddMMD, AddSPMD, BUMMDC,
                    BUMMDCoins, FAMMDC, FAMMDCoins, FMMDC, FMMDCoins, FSPMDC, FSPMDCoins, GMMDC,
                    GMMDCoins, GSPMDC, GSPMDCoins, LinearLayoutMMD, LinearLayoutNO, LinearLayoutPrim,
                    LinearLayoutSPMD, MMDCoins, NOCoins, NOMMDC, NOMMDCoins, NOSPMDC, NOSPMDCoins,
                    PF1MMDC, PF1MMDCoins, PF1SPMDC, PF1SPMDCoins, PF2MMDC, PF2MMDCoins, PF2SPMDC,
                    PF2SPMDCoins, PF3MMDC, PF3MMDCoins, PF4MMDC, PF4MMDCoins, PLMMDC, PLMMDCoins,
                    PRMMDC, PRMMDCoins, PROOFMMDC, PROOFMMDCoins, PROOFSPMDC, PROOFSPMDCoins,
                    SPMDCoins, UNCMMDC, UNCMMDCoins, UNCSPMDC, UNCSPMDCoins, VFMMDC, VFMMDCoins,
                    VFPLUSMMDC, VFPLUSMMDCoins, VFSPMDC, VFSPMDCoins, VGMMDC, VGMMDCoins, VGSPMDC,
                    VGSPMDCoins, XFMMDC, XFMMDCoins, XFPLUSMMDC, XFPLUSMMDCoins, XFSPMDC,
                    XFSPMDCoins, appBarLayout, buttonPrice, buttonPriceSpmd, buttonPrim,
                    cardViewMMD, cardViewNO, cardViewPrim, cardViewSPMD, editGrading, kolvoAGMMD,
                    kolvoAUMMD, kolvoAUPLUSMMD, kolvoBUMMD, kolvoFAMMD, kolvoFMMD, kolvoFSPMD,
                    kolvoGMMD, kolvoGSPMD, kolvoMMD, kolvoNO, kolvoNOMMD, kolvoNOSPMD, kolvoPF1MMD,
                    kolvoPF1SPMD, kolvoPF2MMD, kolvoPF2SPMD, kolvoPF3MMD, kolvoPF4MMD, kolvoPLMMD,
                    kolvoPRMMD, kolvoPROOFMMD, kolvoPROOFSPMD, kolvoSPMD, kolvoUNCMMD, kolvoUNCSPMD,
                    kolvoVFMMD, kolvoVFPLUSMMD, kolvoVFSPMD, kolvoVGMMD, kolvoVGSPMD, kolvoXFMMD,
                    kolvoXFPLUSMMD, kolvoXFSPMD, linearLayoutPriceEdit, linearLayoutPriceEditSpmd,
                    minusbuttonAGMMD, minusbuttonAUMMD, minusbuttonAUPLUSMMD, minusbuttonBUMMD,
                    minusbuttonFAMMD, minusbuttonFMMD, minusbuttonFSPMD, minusbuttonGMMD,
                    minusbuttonGSPMD, minusbuttonNO, minusbuttonNOMMD, minusbuttonNOSPMD,
                    minusbuttonPF1MMD, minusbuttonPF1SPMD, minusbuttonPF2MMD, minusbuttonPF2SPMD,
                    minusbuttonPF3MMD, minusbuttonPF4MMD, minusbuttonPLMMD, minusbuttonPRMMD,
                    minusbuttonPROOFMMD, minusbuttonPROOFSPMD, minusbuttonUNCMMD, minusbuttonUNCSPMD,
                    minusbuttonVFMMD, minusbuttonVFPLUSMMD, minusbuttonVFSPMD, minusbuttonVGMMD,
                    minusbuttonVGSPMD, minusbuttonXFMMD, minusbuttonXFPLUSMMD, minusbuttonXFSPMD,
                    plusbuttonAGMMD, plusbuttonAUMMD, plusbuttonAUPLUSMMD, plusbuttonBUMMD,
                    plusbuttonFAMMD, plusbuttonFMMD, plusbuttonFSPMD, plusbuttonGMMD, plusbuttonGSPMD,
                    plusbuttonNOMMD, plusbuttonNOSPMD, plusbuttonPF1MMD, plusbuttonPF1SPMD,
                    plusbuttonPF2MMD, plusbuttonPF2SPMD, plusbuttonPF3MMD, plusbuttonPF4MMD,
                    plusbuttonPLMMD, plusbuttonPRMMD, plusbuttonPROOFMMD, plusbuttonPROOFSPMD,
                    plusbuttonUNCMMD, plusbuttonUNCSPMD, plusbuttonVFMMD, plusbuttonVFPLUSMMD,
                    plusbuttonVFSPMD, plusbuttonVGMMD, plusbuttonVGSPMD, plusbuttonXFMMD,
                    plusbuttonXFPLUSMMD, plusbuttonXFSPMD, priceEdit, priceEditSpmd, primEdit,
                    tableMMD, tableRowAGMMD, tableRowAUMMD, tableRowAUPLUSMMD, tableRowBUMMD,
                    tableRowFAMMD, tableRowFMMD, tableRowFSPMD, tableRowGMMD, tableRowGSPMD,
                    tableRowNOMMD, tableRowNOSPMD, tableRowPF1MMD, tableRowPF1SPMD, tableRowPF2MMD,
                    tableRowPF2SPMD, tableRowPF3MMD, tableRowPF4MMD, tableRowPLMMD, tableRowPRMMD,
                    tableRowPROOFMMD, tableRowPROOFSPMD, tableRowUNCMMD, tableRowUNCSPMD,
                    tableRowVFMMD, tableRowVFPLUSMMD, tableRowVFSPMD, tableRowVGMMD, tableRowVGSPMD,
                    tableRowXFMMD, tableRowXFPLUSMMD, tableRowXFSPMD, tableSPMD,
                    textInputLayoutPriceEditMmd, textInputLayoutPriceEditSpmd, toolbar);
        }
        // Reached only through a break, with id set to the lookup that failed. getResourceName
        // turns the numeric id back into its package:type/entry text, so the message names the
        // view, for example one ending in id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown, not returned as null, which keeps bind's @NonNull result true.
        // Callers get either a complete binding or this exception, and never a partly filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
