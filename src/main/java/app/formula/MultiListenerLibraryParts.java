package app.formula;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.a01;
import com.google.android.gms.internal.ads.ge;
import com.google.android.gms.internal.ads.ke;
import com.google.android.gms.internal.ads.lu0;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import java.util.HashMap;
import l0.k2_2;

// Left out of the build (pom.xml excludes it; README): the parts of MultiListener that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class MultiListenerLibraryParts {

    // Construtor 0: Inicializa só com o tipo; exceto no tipo 10, o target passa a ser um builder de anúncio com um dispositivo de teste
    public MultiListener(int type) {
        this.type = type;
        if (type != 10) {
            x2.b2_2 builder = new x2.b2_2();
            this.target = builder;
            // Only type 10 skips this block and leaves target null. setExtras casts target to this
            // builder, so it needs an instance made by this constructor with a type other than 10.
            builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    // Construtor 2: Volta a chamar o anterior com tipo padrão 18
    public MultiListener(MaterialButtonToggleGroup group) {
        this(18, group);
    }

    // Construtor 3: Recebe um SideSheetBehavior e atribui tipo a 22
    public MultiListener(SideSheetBehavior<?> target) {
        this.type = 22;
        this.target = target;
    }

    /** Repassa o resultado recebido ao listener guardado em `target` */
    @Override
    public final void J(k3.b_2 result) {
        ((m3.h_2) this.target).J(result);
    }

    /** Callback chamado quando a inicialização do WebView SDKCore é bem-sucedida */
    @Override
    public final void d(Object result) {
        z2.d0_2.e("Initialized webview successfully for SDKCore.");
    }

    /** Callback chamado quando a inicialização do WebView do SDKCore falha */
    @Override
    public final void E(Throwable error) {
        w2.l_2.A.g.h("SignalGeneratorImpl.initializeWebViewForSignalCollection", error);
        f3.b_2 generator = (f3.b_2) this.target;
        // getMessage can be null, and that value goes into the pair as is. The report to W0 runs
        // before the log line.
        a6.n_2.W0(generator.v, generator.n, "sgf", new Pair<>("sgf_reason", error.getMessage()));
        z2.d0_2.h("Failed to initialize webview for loading SDKCore. ", error);
    }

    /**
     * Interface n3.d_2
     * Com código 0 o cliente segue com a conexão; caso contrário o resultado é repassado aos callbacks
     */
    @Override
    public final void a(k3.b_2 result) {
        // Code 0 is the only value that continues on the client. Any other code goes to p, and it
        // is dropped without effect when p is null.
        if (result.j == 0) {
            n3.e_2 client = (n3.e_2) this.target;
            client.b(null, client.o());
        } else {
            n3.c_2 callbacks = ((n3.e_2) this.target).p;
            if (callbacks != null) {
                callbacks.J(result);
            }
        }
    }

    // Adiciona os extras do adaptador AdMob ao builder de anúncios
    public final void setExtras(Bundle extras) {
        // Pegamos o builder de anúncios do target
        x2.b2_2 builder = (x2.b2_2) this.target;

        // Usamos o nome da classe do adaptador como chave nos extras
        String adapterClassName = AdMobAdapter.class.getName();
        // putBundle under the adapter class name replaces any extras stored by an earlier call.
        builder.b.putBundle(adapterClassName, extras);

        // Com "_emulatorLiveAds" ativo, o identificador de teste deixa de ser usado
        if (AdMobAdapter.class.equals(AdMobAdapter.class)) {
            // The id is removed only when the key is present and true. A missing key reads as
            // false and keeps the id in d.
            if (extras.getBoolean("_emulatorLiveAds")) {
                ((x2.b2_2) this.target).d.remove("B3EEABB8EE11C2BE770B684D95219ECB");
            }
        }
    }

    // Método para obter a largura disponível do sheet, baseado na largura total menos os valores l e n do behavior
    public final int getAvailableWidth() {
        // Aqui temos a largura do sheet do ponto de vista do target (Behavior)
        int sideSheetWidth = this.getSideSheetWidth();

        // Worked example: m = 1080, l = 40, n = 24 gives 1016. If l + n exceeds m, the result is
        // clamped to 0.
        int MAV = ((SideSheetBehavior) this.target).l;
        int MAV2 = ((SideSheetBehavior) this.target).n;

        // Garantimos que a largura disponível não seja negativa
        return Math.max(0, sideSheetWidth - MAV - MAV2);
    }

    // Método para obter a largura do sheet
    public final int getSideSheetWidth() {
        // Pegamos a largura do sheet do ponto de vista do target
        return ((SideSheetBehavior) this.target).m;
    }

    @Override
    public final boolean g(k.o_2 menu, MenuItem menuItem) {
        // With no listener r set, the item is not consumed and false is returned. A set listener
        // must be a PopupMenuHandler whose target is MainActivity, or the casts below throw.
        u4.a_2 listener = ((NavigationView) this.target).r;
        boolean handled;
        if (listener != null) {
            MainActivity activity = (MainActivity) ((PopupMenuHandler) listener).target;

            // The item id is saved before the drawer call, so it is already in place when that
            // call runs.
            activity.selectedItemId = menuItem.getItemId();

            activity.drawerLayout.b(activity.navigationView);

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public final void n(k.o_2 menu) { }

    /**
     * Aplica a fonte carregada ao helper em `target`;
     * se a aplicação retornar verdadeiro, o layout do texto é recalculado.
     */
    @Override
    public final void h(Typeface typeface) {
        s4.b_2 helper = (s4.b_2) this.target;
        boolean applied = helper.o(typeface);
        if (applied) {
            helper.i(false);
        }
    }

    public final void onOverlayEvent(lu0 event) {
        y2.k_2 overlay = (y2.k_2) this.target;
        String eventText = event.b;
        // Non-empty text is stored in j only while the R8 flag reads false. Null or empty text
        // leaves j as it was. The code switch below runs either way.
        if (!TextUtils.isEmpty(eventText)) {
            ge flag = ke.R8;
            if (!(Boolean) x2.q_2.d.c.a(flag)) {
                overlay.j = eventText;
            }
        }

        int code = event.a;
        String callbackName;
        // Only 8152, 8153 and 8155 reach overlay.c with a callback name. 8157 resets j, k and i
        // and returns without a callback. 8160 to 8162 call d with the code as text, so 8161 sends
        // error "8161". Any other code stops after the text step above.
        switch (code) {
            case 8152:
                callbackName = "onLMDOverlayOpened";
                break;
            case 8153:
                callbackName = "onLMDOverlayClicked";
                break;
            case 8155:
                callbackName = "onLMDOverlayClose";
                break;
            case 8157:
                overlay.j = null;
                overlay.k = null;
                overlay.i = false;
                return;
            case 8160:
            case 8161:
            case 8162:
                HashMap<String, String> params = new HashMap<>();
                params.put("error", String.valueOf(code));
                overlay.d("onLMDOverlayFailedToOpen", params);
                return;
            default:
                return;
        }

        overlay.c(callbackName);
    }

    @Override
    public final k2_2 o(View view, k2_2 insets) {
        // Referência à CollapsingToolbarLayout (target)
        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) this.target;

        k2_2 ws2;
        // When the check on ctl fails, null is stored instead of the insets.
        if (l0.d0_2.b(ctl)) {
            ws2 = insets;
        } else {
            ws2 = null;
        }

        // requestLayout runs only when the stored value changes, so repeated identical insets do
        // not trigger a new layout pass.
        if (!k0.b_2.a(ctl.I, ws2)) {
            ctl.I = ws2;
            ctl.requestLayout();
        }

        // Retorna o resultado de consumo de insets
        return insets.a.c();
    }

    public final void hideView(View view) {
        boolean hasParent = true;

        // 8 is View.GONE. A view without a parent keeps its visibility, but owner.a(0) runs in
        // both cases.
        if (view.getParent() == null) {
            hasParent = false;
        }

        if (hasParent) {
            view.setVisibility(8);
        }

        b5.k_2 owner = (b5.k_2) this.target;
        int position = 0;
        owner.a(position);
    }

    // Define o ícone do botão flutuante quando houver drawable
    public final void setIcon(Drawable d) {
        // A null drawable leaves the current icon unchanged.
        if (d != null) {
            FloatingActionButton.b((FloatingActionButton) this.target, d);
        }
    }
}
