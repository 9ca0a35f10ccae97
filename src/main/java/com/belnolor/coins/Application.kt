package com.belnolor.coins

import android.util.Log
import android.preference.PreferenceManager
import com.belnolor.coins.base.R
import com.belnolor.coins.data.remote.ServerManager
import com.belnolor.coins.utils.DynamicColorManager
import com.belnolor.coins.utils.ThemeUtils
import com.google.firebase.database.FirebaseDatabase
import com.yandex.mobile.ads.common.MobileAds
import dagger.hilt.android.HiltAndroidApp
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

/**
 * Класс Application использует аннотацию @HiltAndroidApp,
 * которая запускает генерацию кода Hilt (включая base class приложения,
 * который выступает в роли точки входа приложения на уровне приложения
 * и является контейнером зависимостей.)
 */
@HiltAndroidApp
class Application : Hilt_Application() {
    
    /**
     * Cached theme settings, filled from preferences by setupPreferredTheme in onCreate. The
     * defaults match the fallbacks used there, so readers get the same values before and after
     * loading.
     */
    companion object {
        // Кэш текущей темы для быстрого доступа
        @JvmField var currentTheme: String = "default"
        @JvmField var currentNightMode: String = "system"
    }
    
    /**
     * Order matters: dynamic colour and the theme cache are set before any UI exists, and the
     * Firebase persistence call must come before any other use of the FirebaseDatabase instance.
     */
    override fun onCreate() {
        super.onCreate()
        
        /**
         * Dynamic color is applied first, before any UI is created.
         */
        DynamicColorManager.applyIfAvailable(this)
        
        /**
         * Предварительно загружаем тему один раз при старте приложения.
         */
        setupPreferredTheme()
        ThemeUtils.applyNightModeFromSettings()
        
        // Инициализация менеджера серверов
        ServerManager.init(this)
        setupFirebaseDatabase()
        // Возможность сбора статистики использования
        setupYandexMetrica()
        // Включить отображение рекламы
        setupYandexAds()
    }
    
    private fun setupFirebaseDatabase() {
        try {
            /**
             * Включаем поддержку офлайн-режима через setPersistenceEnabled.
             * Обращаем внимание, что setPersistenceEnabled() необходимо вызывать до любого другого использования экземпляра FirebaseDatabase.
             */
            FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        } catch (e: Exception) {
            // A failure is only logged, so startup goes on and the SDK initialisation below still
            // runs.
            Log.d("LOG_TAG", "Exception setPersistenceEnabled")
        }
    }
    
    /**
     * Предварительно загружаем настройки темы один раз при старте приложения.
     */
    private fun setupPreferredTheme() {
        // This is the same file PreferenceManager.getDefaultSharedPreferences opens, so values
        // saved by a preference screen are read here.
        val sharedPreferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE)
        // getString is nullable on the Kotlin side, so the same default is applied again.
        currentTheme = sharedPreferences.getString("appTheme", "default") ?: "default"
        currentNightMode = sharedPreferences.getString("pref_night_mode", "system") ?: "system"
    }
    
    private fun setupYandexAds() {
        // Включить отображение рекламы (инициализация Yandex Ads SDK)
        MobileAds.initialize(this) {
            // Дополнительных действий после инициализации не требуется
        }
    }
    
    /**
     * The AppMetrica API key comes from a string resource.
     */
    private fun setupYandexMetrica() {
        // Creating an extended library configuration.
        val config = AppMetricaConfig.newConfigBuilder(getString(R.string.yandexMetrica))
            .build()
        // Initializing the AppMetrica SDK.
        AppMetrica.activate(this, config)
    }
}
