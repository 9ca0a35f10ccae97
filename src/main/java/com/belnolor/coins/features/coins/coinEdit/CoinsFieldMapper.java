/*
 * Serves as a Kotlin Function1 whose behaviour is chosen by kind: each call passes its input to
 * one static helper and returns that helper's result, boxed if it is a primitive. Kinds 0 and 19
 * take a String, kind 1 takes an Integer, and every other kind takes a CoinsDetail. Kinds 2 to 22
 * use StepBasicInfoFragment and the rest use StepSingleFieldFragment, so the same getter name can
 * belong to two kinds. Input of the wrong type throws ClassCastException, while null passes the
 * cast and reaches the helper as null.
 */
package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.data.models.CoinsDetail;

public final class CoinsFieldMapper implements kotlin.jvm.functions.Function1<Object, Object> {
    /**
     * Fixed per instance; for example, new CoinsFieldMapper(10).invoke(detail) always returns
     * StepBasicInfoFragment.getGod(detail).
     */
    public final int kind;

    public CoinsFieldMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return CoinsDataEdit.toPlaceholder((String) value);
            case 1:
                return DetailEditFragment.returnNullFromInteger((Integer) value);
            case 2:
                return StepBasicInfoFragment.getDopinfo1((CoinsDetail) value);
            case 3:
                return StepBasicInfoFragment.getDopinfo2((CoinsDetail) value);
            case 4:
                return StepBasicInfoFragment.getDopinfo3((CoinsDetail) value);
            case 5:
                return StepBasicInfoFragment.getDopinfo4((CoinsDetail) value);
            case 6:
                return StepBasicInfoFragment.getDopinfo6((CoinsDetail) value);
            case 7:
                return StepBasicInfoFragment.getPartner1((CoinsDetail) value);
            case 8:
                return StepBasicInfoFragment.getKachectvo((CoinsDetail) value);
            case 9:
                return StepBasicInfoFragment.getMetal((CoinsDetail) value);
            case 10:
                return StepBasicInfoFragment.getGod((CoinsDetail) value);
            case 11:
                return StepBasicInfoFragment.getMassa((CoinsDetail) value);
            case 12:
                return StepBasicInfoFragment.getHimmassa((CoinsDetail) value);
            case 13:
                return StepBasicInfoFragment.getDiametr((CoinsDetail) value);
            case 14:
                return StepBasicInfoFragment.getTolchina((CoinsDetail) value);
            case 15:
                return StepBasicInfoFragment.getTirazh((CoinsDetail) value);
            case 16:
                return StepBasicInfoFragment.getNominal((CoinsDetail) value);
            case 17:
                return StepBasicInfoFragment.getSeriyagrup((CoinsDetail) value);
            case 18:
                return StepBasicInfoFragment.getAvers((CoinsDetail) value);
            case 19:
                // The only branch between kinds 2 and 22 that takes a String rather than a
                // CoinsDetail.
                return StepBasicInfoFragment.isNonEmpty((String) value);
            case 20:
                return StepBasicInfoFragment.getName((CoinsDetail) value);
            case 21:
                return StepBasicInfoFragment.getRevers((CoinsDetail) value);
            case 22:
                return StepBasicInfoFragment.getDopinfo((CoinsDetail) value);
            // Kinds 23 onward call StepSingleFieldFragment's own getters of the same names.
            case 23:
                return StepSingleFieldFragment.getDopinfo1((CoinsDetail) value);
            case 24:
                return StepSingleFieldFragment.getDopinfo2((CoinsDetail) value);
            case 25:
                return StepSingleFieldFragment.getDopinfo3((CoinsDetail) value);
            case 26:
                return StepSingleFieldFragment.getDopinfo4((CoinsDetail) value);
            case 27:
                return StepSingleFieldFragment.getKachectvo((CoinsDetail) value);
            case 28:
                return StepSingleFieldFragment.getMetal((CoinsDetail) value);
            // Kind 29 and every unlisted kind, negatives included, end here. Kind 11 calls the
            // getMassa of StepBasicInfoFragment, while this branch calls the
            // StepSingleFieldFragment version.
            default:
                return StepSingleFieldFragment.getMassa((CoinsDetail) value);
        }
    }
}
