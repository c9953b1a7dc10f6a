/*
 * Guice module that builds a mocked object graph. ApiClient resolves to MockHttpClient and most
 * feature interfaces resolve to mock, asset-backed, stub or no-op classes, while the message bus,
 * request dispatcher and PIN store use the same classes as the production module. Guice calls
 * configure() once while creating the injector, and each bind maps an interface to the class
 * constructed wherever it is injected. Four bindings carry Singleton scope, so those objects are
 * created once per injector and shared by every consumer.
 */
package au.com.brasazo.ioc;

import android.app.Application;
import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import unnamed.DebugMenu;
import unnamed.DataInvalidationManager;
import unnamed.AttachmentLauncher;
import unnamed.AnalyticsEventSink;
import unnamed.EventSink;
import unnamed.MessageBus;
import unnamed.MessageBusImpl;
import unnamed.PinStoreImpl;
import unnamed.AuthManager;
import unnamed.PinStore;
import unnamed.NonProductionChecker;
import unnamed.PlayServicesChecker;
import unnamed.ServiceConfigProvider;
import unnamed.ApiClient;
import unnamed.AddressSuggestionProvider;
import unnamed.LoginMfaApi;
import unnamed.BillApi;
import unnamed.BrandApi;
import unnamed.BroadcastApi;
import unnamed.BuildConfigClient;
import unnamed.ProviderApi;
import unnamed.DocumentApi;
import unnamed.FileUploadApi;
import unnamed.FolderApi;
import unnamed.AnalyticsApi;
import unnamed.ItemSelection;
import unnamed.LetterApi;
import unnamed.NotificationApi;
import unnamed.PaymentApi;
import unnamed.PobrApi;
import unnamed.PushRegistrationApi;
import unnamed.RewardsApi;
import unnamed.ConfigStore;
import unnamed.AuthSessionImpl;
import unnamed.MockHttpClient;
import unnamed.MockAddressSuggestionProvider;
import unnamed.MockAccountService;
import unnamed.AssetBillSource;
import unnamed.BrandRepository;
import unnamed.StaticBroadcastSource;
import unnamed.ProfileRepository;
import unnamed.CachingDocumentApi;
import unnamed.NoOpUploadApi;
import unnamed.StubFolderApi;
import unnamed.NoOpAnalytics;
import unnamed.StubLetterApi;
import unnamed.NotificationService;
import unnamed.MockPaymentManager;
import unnamed.NoOpPobrApi;
import unnamed.NoOpPushRegistration;
import unnamed.MockRewardsService;
import unnamed.ServiceConfigurationProvider;
import unnamed.MockAppSettings;
import unnamed.NoOpPreferenceStore;
import unnamed.FileUploadNavigator;
import unnamed.NetworkClient;
import unnamed.RequestDispatcher;
import unnamed.SecureStorageApi;

public class APDM_Ioc_mock_module extends AbstractModule
{
    private final Application context;

    /**
     * Context must actually be an Application; a plain Context makes the cast throw
     * ClassCastException when the module is created.
     */
    @Inject
    public APDM_Ioc_mock_module(Context context)
    {
        this.context = (Application)context;
    }

    @Override
    protected void configure()
    {
        bind(Application.class).toInstance(context);
        bind(ConfigStore.class).to(MockAppSettings.class);
        bind(MessageBus.class).to(MessageBusImpl.class);
        bind(AuthManager.class).to(AuthSessionImpl.class);
        bind(RequestDispatcher.class).to(NetworkClient.class);
        bind(ApiClient.class).to(MockHttpClient.class);

        bind(LoginMfaApi.class).to(MockAccountService.class);
        // Bills come from AssetBillSource here, where the first-use module binds an empty source
        // instead.
        bind(BillApi.class).to(AssetBillSource.class);
        bind(FolderApi.class).to(StubFolderApi.class);
        bind(LetterApi.class).to(StubLetterApi.class);
        // Singleton scope makes the injector hand one CachingDocumentApi to all consumers, so any
        // state it keeps between calls is seen everywhere for the life of the injector.
        bind(DocumentApi.class).to(CachingDocumentApi.class).in(Singleton.class);
        bind(PaymentApi.class).to(MockPaymentManager.class);
        bind(PushRegistrationApi.class).to(NoOpPushRegistration.class);
        bind(FileUploadApi.class).to(NoOpUploadApi.class);

        // Shared once per injector, like the brand and rewards bindings; without the scope each
        // injection point would get its own instance and its own state.
        bind(NotificationApi.class).to(NotificationService.class).in(Singleton.class);
        bind(BrandApi.class).to(BrandRepository.class).in(Singleton.class);
        bind(ProviderApi.class).to(ProfileRepository.class);
        bind(BroadcastApi.class).to(StaticBroadcastSource.class);
        bind(AddressSuggestionProvider.class).to(MockAddressSuggestionProvider.class);
        bind(ServiceConfigProvider.class).to(ServiceConfigurationProvider.class);
        bind(AttachmentLauncher.class).to(FileUploadNavigator.class);
        bind(AnalyticsApi.class).to(NoOpAnalytics.class);

        bind(ItemSelection.class).to(PlayServicesChecker.class);
        bind(BuildConfigClient.class).to(NonProductionChecker.class);

        // Secure storage maps to a no-op preference store, while PIN handling keeps the production
        // PinStoreImpl.
        bind(SecureStorageApi.class).to(NoOpPreferenceStore.class);
        bind(PinStore.class).to(PinStoreImpl.class);

        bind(RewardsApi.class).to(MockRewardsService.class).in(Singleton.class);

        bind(PobrApi.class).to(NoOpPobrApi.class);
        bind(ItemSelection.class).to(PlayServicesChecker.class);

        bind(EventSink.class).to(AnalyticsEventSink.class);
        // Untargeted bindings make Guice validate these concrete classes when the injector is
        // created.
        bind(DebugMenu.class);
        bind(DataInvalidationManager.class);
    }
}
