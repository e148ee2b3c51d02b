package bd.com.gaan.shur.view.premium

/** A screen that shows the stages of the subscription flow. */
interface PremiumView {
    /**
     * stage is one of SubscribeActivity's STAGE_ values. It is called on every renderStage, even
     * for the stage already shown.
     */
    fun render(stage: Int)
}
