/*
 * Guice module that wires a first-use mock run. Shared plumbing such as settings, the message bus,
 * the session and request dispatch is bound next to the real HTTP API client, while login,
 * payments and several content sources point to mock, empty or stub classes. Guice calls
 * configure() once when an injector is built from this module. Each binding maps an interface to
 * the class Guice constructs wherever that interface is injected. No binding here sets a scope, so
 * whether instances are shared depends on the implementation classes themselves.
 */
package au.com.brasazo.ioc;

import android.app.Application;
import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;

import unnamed.DebugMenu;
import unnamed.DataInvalidationManager;
import unnamed.AttachmentLauncher;
import unnamed.ErrorMessageResolver;
import unnamed.MessageBus;
import unnamed.MessageBusImpl;
import unnamed.AuthManager;
import unnamed.AddressSuggestionClient;
import unnamed.HttpApiClient;
import unnamed.NonProductionChecker;
import unnamed.PlayServicesChecker;
import unnamed.ServiceConfigProvider;
import unnamed.ApiClient;
import unnamed.AddressSuggestionProvider;
import unnamed.LoginMfaApi;
import unnamed.BillApi;
import unnamed.MockAccountService;
import unnamed.EmptyBillSource;
import unnamed.FolderApi;
import unnamed.StubFolderApi;
import unnamed.LetterApi;
import unnamed.EmptyLetterApi;
import unnamed.DocumentApi;
import unnamed.CachingDocumentApi;
import unnamed.PaymentApi;
import unnamed.MockPaymentManager;
import unnamed.PushRegistrationApi;
import unnamed.NoOpPushRegistration;
import unnamed.NotificationApi;
import unnamed.NotificationService;
import unnamed.BrandApi;
import unnamed.BrandRepository;
import unnamed.ProviderApi;
import unnamed.NoOpProfileApi;
import unnamed.BroadcastApi;
import unnamed.StaticBroadcastSource;
import unnamed.ServiceConfigurationProvider;
import unnamed.FileUploadNavigator;
import unnamed.ItemSelection;
import unnamed.BuildConfigClient;
import unnamed.MockAppSettings;
import unnamed.ConfigStore;
import unnamed.AuthSessionImpl;
import unnamed.NetworkClient;
import unnamed.RequestDispatcher;

/**
 * Guice module that pairs the real HttpApiClient with empty or stub sources for accounts, bills,
 * folders, letters and profile. Unlike the other two modules, it binds no FileUploadApi,
 * AnalyticsApi, SecureStorageApi, PinStore, RewardsApi, PobrApi, EventSink or PayloadEncrypter.
 */
public class APDM_Ioc_firstuse_mock_module extends AbstractModule
{
    /**
     * Holds the Application so that configure(), which runs later, can bind it as a fixed
     * instance.
     */
    private final Application context;

    /**
     * The Context passed in must really be an Application; any other Context makes the cast throw
     * ClassCastException while the module is being constructed, before any binding exists.
     */
    @Inject
    public APDM_Ioc_firstuse_mock_module(Context context)
    {
        this.context = (Application)context;
    }

    @Override
    protected void configure()
    {
        // toInstance binds this exact object, so every injection of Application receives the one
        // given to the constructor rather than a newly built one.
        bind(Application.class).toInstance(context);
        bind(ConfigStore.class).to(MockAppSettings.class);
        bind(MessageBus.class).to(MessageBusImpl.class);
        bind(AuthManager.class).to(AuthSessionImpl.class);
        bind(RequestDispatcher.class).to(NetworkClient.class);
        bind(ApiClient.class).to(HttpApiClient.class);

        // These choose mock, empty and stub implementations for login, bills, folders and letters,
        // while ApiClient above stays HttpApiClient.
        bind(LoginMfaApi.class).to(MockAccountService.class);
        bind(BillApi.class).to(EmptyBillSource.class);
        bind(FolderApi.class).to(StubFolderApi.class);
        bind(LetterApi.class).to(EmptyLetterApi.class);
        bind(DocumentApi.class).to(CachingDocumentApi.class);
        bind(PaymentApi.class).to(MockPaymentManager.class);
        bind(AddressSuggestionProvider.class).to(AddressSuggestionClient.class);
        bind(PushRegistrationApi.class).to(NoOpPushRegistration.class);

        bind(NotificationApi.class).to(NotificationService.class);
        bind(BrandApi.class).to(BrandRepository.class);
        bind(ProviderApi.class).to(NoOpProfileApi.class);
        bind(BroadcastApi.class).to(StaticBroadcastSource.class);
        bind(ServiceConfigProvider.class).to(ServiceConfigurationProvider.class);
        bind(AttachmentLauncher.class).to(FileUploadNavigator.class);

        bind(ItemSelection.class).to(PlayServicesChecker.class);
        bind(BuildConfigClient.class).to(NonProductionChecker.class);

        // Untargeted bindings register these concrete classes, so Guice checks at injector
        // creation that each one can be built instead of failing on first use.
        bind(DataInvalidationManager.class);
        bind(DebugMenu.class);
        bind(ErrorMessageResolver.class);
    }
}
