/*
 * Confirm button of the new-text dialog. The text, the activity and the width limit all come from
 * outer, and target is passed to the new sticker's constructor.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

import com.elrador.utils.StickerTextView;

/**
 * Confirming with empty input adds nothing. Otherwise it shows the text panel and adds a sticker
 * built from the input text.
 */
class NewTextConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The two fields are kept separate: the confirm logic reads all of its state from outer and
     * passes target only to the sticker.
     */
    final PostcardEditorFragment outer;
    final PostcardEditorFragment target;

    NewTextConfirmListener(PostcardEditorFragment outer, PostcardEditorFragment target) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String textoT = outer.textEditor.getText().toString();
        if (!textoT.isEmpty()) {
            outer.showTextPanel();

            // workViews.size() is read before addTextView runs, so the sticker gets the count of
            // views that exist before it, for example 3 when three are already on the card.
            StickerTextView textView = new StickerTextView(
                    outer.getActivity(),
                    target,
                    textoT,
                    outer.workViews.size(),
                    outer.textMaxWidth);

            outer.addTextView(textView);
        }
    }
}
