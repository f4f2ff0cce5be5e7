package talnelio.InstantTraductor;

/** The camera screen's SuggestionSendListener: CamaraRouter kind 10. */
final class SuggestionSendListener extends CamaraRouter {
    SuggestionSendListener(Camara_Activity activity) {
        super(activity, 10);
    }
}
