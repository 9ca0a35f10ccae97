/*
 * Adapts static two-argument functions to a Kotlin Function2, so one class parametrized by a fixed
 * kind can stand in for many setter lambdas. Most kinds cast the first argument to a CoinsDetail
 * and the second to a String, then return whatever the chosen setter returns. Kinds 0 through 8
 * use StepSingleFieldFragment, while kinds 12 through 28 and every unlisted kind use AutoComplete.
 * Kinds 9 through 11 work on coroutine contexts instead.
 */
package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.utils.AutoComplete;

public final class DetailFieldInvoker implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public DetailFieldInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // Each branch casts its arguments unchecked, so arguments of the wrong class for the kind
        // throw ClassCastException rather than being skipped.
        switch (kind) {
            // Several setter names, such as setTirazh, setGod and setNominal, exist in both
            // StepSingleFieldFragment and AutoComplete, so the kind alone decides which class's
            // version runs.
            case 0 -> {
                return StepSingleFieldFragment.setDopinfo1((CoinsDetail) a, (String) b);
            }
            case 1 -> {
                return StepSingleFieldFragment.setTirazh((CoinsDetail) a, (String) b);
            }
            case 2 -> {
                return StepSingleFieldFragment.setGod((CoinsDetail) a, (String) b);
            }
            case 3 -> {
                return StepSingleFieldFragment.setData((CoinsDetail) a, (String) b);
            }
            case 4 -> {
                return StepSingleFieldFragment.setNominal((CoinsDetail) a, (String) b);
            }
            case 5 -> {
                return StepSingleFieldFragment.setSeriyagrup((CoinsDetail) a, (String) b);
            }
            case 6 -> {
                return StepSingleFieldFragment.setAvers((CoinsDetail) a, (String) b);
            }
            case 7 -> {
                return StepSingleFieldFragment.setRevers((CoinsDetail) a, (String) b);
            }
            case 8 -> {
                return StepSingleFieldFragment.setDopinfo((CoinsDetail) a, (String) b);
            }
            case 9 -> {
                // Returns the first argument unchanged. Unboxing throws NullPointerException if it
                // is null, and the second argument must still be a CoroutineContext.Element.
                Boolean flag = (Boolean) a;
                flag.booleanValue();
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) b;
                return flag;
            }
            case 10 -> {
                // Kotlin's CoroutineContext.plus returns a new context holding the elements of
                // both, where the added element replaces any existing element with the same key;
                // for example, an existing Job plus a new Job keeps only the new one.
                return ((kotlin.coroutines.CoroutineContext) a).plus((kotlin.coroutines.CoroutineContext.Element) b);
            }
            case 11 -> {
                // Same combination as kind 10, so both kinds give equal results for equal
                // arguments.
                return ((kotlin.coroutines.CoroutineContext) a).plus((kotlin.coroutines.CoroutineContext.Element) b);
            }
            case 12 -> {
                return AutoComplete.setDopinfo2((CoinsDetail) a, (String) b);
            }
            case 13 -> {
                return AutoComplete.setDopinfo3((CoinsDetail) a, (String) b);
            }
            case 14 -> {
                return AutoComplete.setName((CoinsDetail) a, (String) b);
            }
            case 15 -> {
                return AutoComplete.setMd((CoinsDetail) a, (String) b);
            }
            case 16 -> {
                return AutoComplete.setDopinfo4((CoinsDetail) a, (String) b);
            }
            case 17 -> {
                return AutoComplete.setPartner1((CoinsDetail) a, (String) b);
            }          case 18 -> {
                return AutoComplete.setKachectvo((CoinsDetail) a, (String) b);
            }
            case 19 -> {
                return AutoComplete.setMetal((CoinsDetail) a, (String) b);
            }
            case 20 -> {
                return AutoComplete.setMassa((CoinsDetail) a, (String) b);
            }
            case 21 -> {
                return AutoComplete.setHimmassa((CoinsDetail) a, (String) b);
            }
            case 22 -> {
                return AutoComplete.setDiametr((CoinsDetail) a, (String) b);
            }  case 23 -> {
                return AutoComplete.setTolchina((CoinsDetail) a, (String) b);
            }
            case 24 -> {
                return AutoComplete.setTirazh((CoinsDetail) a, (String) b);
            }
            case 25 -> {
                return AutoComplete.setGod((CoinsDetail) a, (String) b);
            }
            case 26 -> {
                return AutoComplete.setNominal((CoinsDetail) a, (String) b);
            }
            case 27 -> {
                return AutoComplete.setSeriyagrup((CoinsDetail) a, (String) b);
            }
            case 28 -> {
                return AutoComplete.setAvers((CoinsDetail) a, (String) b);
            }
            // Catches kind 29 and every other value not listed, so an unexpected kind routes to
            // setRevers instead of failing.
            default -> {
                return AutoComplete.setRevers((CoinsDetail) a, (String) b);
            }
        }
    }
}
