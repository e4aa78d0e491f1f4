/*
 * Acts as the root dependency graph for the app. The constructor wraps ten indexed ServiceProvider
 * objects in cached providers held in public fields. The provide methods build new objects on
 * every call by calling one another, so nested objects multiply: each GtmUtils brings its own
 * ConnectivityChecker and AppLogger. Every provide method, and getOfflineCalls, passes
 * appContext.context to Checks.notNull before building. ViewModelFactory reads both the cached
 * fields and the provide methods, and the two builder methods hand this component to
 * activity-retained and service components.
 */
package app.di;

import android.content.Context;

import analytics.GtmUtils;
import android.app.Service;
import app.appcontext.AppContextModule;
import app.checks.Checks;
import app.common.PowerSaverHelper;
import app.inject.CachingProvider;
import app.inject.InstanceProvider;
import logging.AppLogger;

import com.melnerio.managers.ManageContacts;
import com.melnerio.managers.ManageCountries;
import com.melnerio.managers.ManageNotifications;
import com.melnerio.managers.ManageNumbers;
import com.melnerio.managers.ManageOfflineCalls;
import com.melnerio.managers.ManageSpeedDials;
import com.melnerio.managers.ManageUI;
import com.melnerio.tools.BaseClass;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import java.util.Collections;
import java.util.Set;

public final class AppComponent extends AppEntryPoint {
    /**
     * The anonymous builder in serviceComponentBuilder needs this field because a bare this there
     * names the builder, not the component.
     */
    public final AppComponent self = this;
    /**
     * Holds the Context that every provide method reads, and that ViewModelFactory passes to
     * ApplicationSource.from for each view model.
     */
    public final AppContextModule appContext;

    public final InstanceProvider database;
    public final InstanceProvider contactRepository;
    public final InstanceProvider gson;
    public final InstanceProvider timeoutMillis;
    public final InstanceProvider okHttpClient;
    public final InstanceProvider interfaceAPI;
    public final InstanceProvider apiCalls;
    public final InstanceProvider moreMenu;
    public final InstanceProvider billingClient;
    public final InstanceProvider rechargeApi;

    /**
     * Each ServiceProvider index must stay with its field. ViewModelFactory casts apiCalls to
     * ApiCallsRef and contactRepository to ContactRepository, so swapped indices only fail when a view
     * model is built.
     */
    public AppComponent(AppContextModule appCtx) {
        // Set first, so appContext is in place before this is handed to any ServiceProvider.
        this.appContext = appCtx;

        // Cached providers; the index tells ServiceProvider which instance to build.
        this.database          = CachingProvider.wrap(new ServiceProvider(this, 1));
        this.contactRepository = CachingProvider.wrap(new ServiceProvider(this, 0));
        this.gson              = CachingProvider.wrap(new ServiceProvider(this, 4));
        this.timeoutMillis     = CachingProvider.wrap(new ServiceProvider(this, 6));
        this.okHttpClient      = CachingProvider.wrap(new ServiceProvider(this, 5));
        this.interfaceAPI      = CachingProvider.wrap(new ServiceProvider(this, 3));
        this.apiCalls          = CachingProvider.wrap(new ServiceProvider(this, 2));
        this.moreMenu          = CachingProvider.wrap(new ServiceProvider(this, 7));
        this.billingClient     = CachingProvider.wrap(new ServiceProvider(this, 8));
        this.rechargeApi       = CachingProvider.wrap(new ServiceProvider(this, 9));
    }

    /**
     * Builds a fresh graph on every call, so nothing here is shared with other callers. One call
     * creates eight AppLogger instances: one in the connectivity checker, two in GtmUtils, three in offline
     * calls, one direct and one in contacts.
     */
    @Override
    public final Useful provideUseful() {
        Context ctx = appContext.context;
        Checks.notNull(ctx);
        BaseClass hashUtil = new BaseClass();
        // Arguments run left to right, and provideGtmUtils builds its own checker, so each Useful
        // ends up holding two separate ConnectivityChecker objects.
        return new Useful(
                ctx,
                hashUtil,
                provideConnectivityChecker(),
                provideGtmUtils(),
                ManageNumbers.INSTANCE,
                new PowerSaverHelper(),
                provideAppLogger(),
                provideUi()
        );
    }

    @Override
    public final ManageOfflineCalls getOfflineCalls() {
        Checks.notNull(appContext.context);
        // One call yields three AppLogger objects: one in the checker inside GtmUtils, one in
        // GtmUtils and the one passed here.
        GtmUtils rates = provideGtmUtils();
        AppLogger log = provideAppLogger();
        return new ManageOfflineCalls(rates, log);
    }

    public final ConnectivityChecker provideConnectivityChecker() {
        Context ctx = appContext.context;
        Checks.notNull(ctx);
        return new ConnectivityChecker(
                ctx,
                0,
                provideAppLogger()
        );
    }

    public final ManageContacts provideContacts() {
        // Read for its class-initialization side effect only.
        Object contactsStatic = ManageContacts.phoneContentUri;
        Checks.notNull(appContext.context);
        return new ManageContacts(
                ManageNumbers.INSTANCE,
                provideAppLogger()
        );
    }

    public final ManageCountries provideCountries() {
        Checks.notNull(appContext.context);
        // The static instance is returned. The AppLogger built on the next line is not kept, so a
        // call only does the context check and that construction.
        ManageCountries countries = ManageCountries.INSTANCE;
        provideAppLogger();
        return countries;
    }

    public final GtmUtils provideGtmUtils() {
        Checks.notNull(appContext.context);
        // A fresh checker is built for each GtmUtils, so a caller that also asks for a checker
        // gets two distinct ones.
        return new GtmUtils(
                provideConnectivityChecker(),
                22,
                provideAppLogger()
        );
    }

    public final ManageSpeedDials provideSpeedDials() {
        Checks.notNull(appContext.context);
        // The speed-dial manager gets its own new ManageUI, not one shared with any Useful.
        return new ManageSpeedDials(ManageNumbers.INSTANCE, provideUi());
    }

    public final ManageUI provideUi() {
        Checks.notNull(appContext.context);
        return new ManageUI();
    }

    public final AppLogger provideAppLogger() {
        Checks.notNull(appContext.context);
        // Nothing is cached here: every caller, direct or nested, gets a distinct logger, so
        // logger counts add up through the chain of provide methods.
        return new AppLogger();
    }

    /**
     * Each call creates nine AppLogger instances: one here and eight inside provideUseful.
     */
    public final ManageNotifications provideNotifications() {
        Checks.notNull(appContext.context);
        // The Useful passed here is also built fresh, with its own checker, GtmUtils and loggers.
        return new ManageNotifications(provideAppLogger(), provideUseful());
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each build call on the returned builder creates a new ActivityRetainedComponentImpl over
        // this same component.
        return () -> new ActivityRetainedComponentImpl(self);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder() {
            @Override
            public ServiceComponentBuilder service(Service service) {
                // The Service argument is ignored, so build returns the same kind of result
                // whatever was passed.
                return this;
            }

            @Override
            public ServiceComponent build() {
                return new ServiceComponentImpl(self);
            }
        };
    }

    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        // Collections.emptySet() is immutable, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        return Collections.emptySet();
    }

}
