package com.belnolor.coins;

import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentFire_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailAlbumFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailExhageFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailKolvoFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailRaitingFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailSimilarFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.DialogAdd_GeneratedInjector;
import com.belnolor.coins.features.chat.DialogExchange_GeneratedInjector;
import com.belnolor.coins.features.chat.DialogExchangeUser_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DialogHistory_GeneratedInjector;
import com.belnolor.coins.features.settings.EditAccessFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.FilterFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.ImageFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.ImageListFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.ImportCoinsFragment_GeneratedInjector;
import com.belnolor.coins.features.news.NewsFragment_GeneratedInjector;
import com.belnolor.coins.features.profile.ProfileFragment_GeneratedInjector;
import com.belnolor.coins.features.profile.ProfileOrderFragment_GeneratedInjector;
import com.belnolor.coins.features.profile.ProfileStatFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.SeriaFragment1_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.SeriaFragmentGrup2_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.SeriaFragmentTab_GeneratedInjector;
import com.belnolor.coins.features.profile.StatisticsFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.StepBasicInfoFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.StepDateInputFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.StepSingleFieldFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Hilt fragment-scoped component, built by the activity component for each fragment. It implements
 * the generated injector of every injected fragment and gives the fragment its view-model factory.
 */
public abstract class Application_HiltComponents$FragmentC implements AllCoinsFragmentFire_GeneratedInjector,
    AllCoinsFragmentServ_GeneratedInjector,
    AllFilterCoinsFragment_GeneratedInjector,
    CatalogFragment_GeneratedInjector,
    CatalogFragmentL_GeneratedInjector,
    DetailAlbumFragment_GeneratedInjector,
    DetailEditFragment_GeneratedInjector,
    DetailExhageFragment_GeneratedInjector,
    DetailKolvoFragment_GeneratedInjector,
    DetailRaitingFragment_GeneratedInjector,
    DetailSimilarFragment_GeneratedInjector,
    DialogAdd_GeneratedInjector,
    DialogExchange_GeneratedInjector,
    DialogExchangeUser_GeneratedInjector,
    DialogHistory_GeneratedInjector,
    EditAccessFragment_GeneratedInjector,
    FilterFragment_GeneratedInjector,
    ImageFragment_GeneratedInjector,
    ImageListFragment_GeneratedInjector,
    ImportCoinsFragment_GeneratedInjector,
    NewsFragment_GeneratedInjector,
    ProfileFragment_GeneratedInjector,
    ProfileOrderFragment_GeneratedInjector,
    ProfileStatFragment_GeneratedInjector,
    SeriaFragment1_GeneratedInjector,
    SeriaFragmentGrup2_GeneratedInjector,
    SeriaFragmentTab_GeneratedInjector,
    StatisticsFragment_GeneratedInjector,
    StepBasicInfoFragment_GeneratedInjector,
    StepDateInputFragment_GeneratedInjector,
    StepSingleFieldFragment_GeneratedInjector,
    FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
