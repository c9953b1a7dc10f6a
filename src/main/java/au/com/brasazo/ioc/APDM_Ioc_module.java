/*
 * Guice module that wires the app against its networked services. ApiClient resolves to
 * HttpApiClient, authentication to MfaAuthManager, and each feature API to its client or service
 * class. It binds every interface the mock module binds, plus PayloadEncrypter and
 * ErrorMessageResolver. Guice calls configure() once when the injector is built. No binding here
 * sets a scope, so sharing of instances depends on annotations on the implementation classes.
 */
package au.com.brasazo.ioc;

import android.app.Application;
import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;

import unnamed.DebugMenu;
import unnamed.DataInvalidationManager;
import unnamed.DefaultAttachmentLauncher;
import unnamed.AttachmentLauncher;
import unnamed.ErrorMessageResolver;
import unnamed.AnalyticsEventSink;
import unnamed.EventSink;
import unnamed.MessageBus;
import unnamed.MessageBusImpl;
import unnamed.MfaAuthManager;
import unnamed.PinStoreImpl;
import unnamed.AuthManager;
import unnamed.PinStore;
import unnamed.AddressSuggestionClient;
import unnamed.BillsClient;
import unnamed.BrandApiImpl;
import unnamed.BroadcastClient;
import unnamed.HttpApiClient;
import unnamed.ConsumerApi;
import unnamed.DocumentServiceImpl;
import unnamed.FileUploadService;
import unnamed.FolderService;
import unnamed.LetterService;
import unnamed.NotificationClient;
import unnamed.PaymentManager;
import unnamed.RenewalCodeRegistrar;
import unnamed.PushTokenRegistrar;
import unnamed.RewardsService;
import unnamed.NonProductionChecker;
import unnamed.GoogleAnalyticsTracker;
import unnamed.PlayServicesChecker;
import unnamed.MobileLoginService;
import unnamed.ServiceConfigProvider;
import unnamed.ServiceConfigManager;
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
import unnamed.AppSettings;
import unnamed.NetworkClient;
import unnamed.RequestDispatcher;
import unnamed.RsaEncrypter;
import unnamed.SecureStorage;
import unnamed.PayloadEncrypter;
import unnamed.SecureStorageApi;

public class APDM_Ioc_module extends AbstractModule
{
    private final Application context;

    @Inject
    public APDM_Ioc_module(Context context)
    {
        // The cast requires an Application; passing an Activity or other Context throws
        // ClassCastException here.
        this.context = (Application)context;
    }

    @Override
    protected void configure()
    {
        // The Application object itself is bound as an instance, so classes that inject
        // Application get this exact one.
        bind(Application.class).toInstance(context);
        // Settings come from AppSettings here, where both mock modules use MockAppSettings.
        bind(ConfigStore.class).to(AppSettings.class);

        bind(MessageBus.class).to(MessageBusImpl.class);

        bind(RequestDispatcher.class).to(NetworkClient.class);

        bind(ApiClient.class).to(HttpApiClient.class);

        // Authentication resolves to MfaAuthManager rather than the AuthSessionImpl used by the
        // mock modules.
        bind(AuthManager.class).to(MfaAuthManager.class);

        bind(LoginMfaApi.class).to(MobileLoginService.class);

        bind(BillApi.class).to(BillsClient.class);
        bind(LetterApi.class).to(LetterService.class);

        bind(FolderApi.class).to(FolderService.class);

        bind(DocumentApi.class).to(DocumentServiceImpl.class);

        bind(PaymentApi.class).to(PaymentManager.class);

        bind(RewardsApi.class).to(RewardsService.class);

        bind(FileUploadApi.class).to(FileUploadService.class);

        bind(PushRegistrationApi.class).to(PushTokenRegistrar.class);

        bind(PobrApi.class).to(RenewalCodeRegistrar.class);

        bind(NotificationApi.class).to(NotificationClient.class);

        bind(BrandApi.class).to(BrandApiImpl.class);

        bind(ProviderApi.class).to(ConsumerApi.class);

        bind(BroadcastApi.class).to(BroadcastClient.class);

        bind(AddressSuggestionProvider.class).to(AddressSuggestionClient.class);

        bind(ServiceConfigProvider.class).to(ServiceConfigManager.class);

        bind(AttachmentLauncher.class).to(DefaultAttachmentLauncher.class);

        bind(AnalyticsApi.class).to(GoogleAnalyticsTracker.class);

        // Secure storage, PIN store and encryption are grouped here; the two mock modules do not
        // bind PayloadEncrypter at all.
        bind(SecureStorageApi.class).to(SecureStorage.class);
        bind(PinStore.class).to(PinStoreImpl.class);
        bind(ItemSelection.class).to(PlayServicesChecker.class);
        bind(BuildConfigClient.class).to(NonProductionChecker.class);
        bind(EventSink.class).to(AnalyticsEventSink.class);
        bind(PayloadEncrypter.class).to(RsaEncrypter.class);

        // Untargeted bindings let Guice verify at injector creation that these concrete classes
        // can be constructed.
        bind(DataInvalidationManager.class);
        bind(DebugMenu.class);
        bind(ErrorMessageResolver.class);
    }
}
