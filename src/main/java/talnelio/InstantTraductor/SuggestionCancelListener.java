package talnelio.InstantTraductor;

/** The camera screen's SuggestionCancelListener: CamaraRouter kind 9. */
final class SuggestionCancelListener extends CamaraRouter {
    SuggestionCancelListener(Camara_Activity activity) {
        super(activity, 9);
    }
}
