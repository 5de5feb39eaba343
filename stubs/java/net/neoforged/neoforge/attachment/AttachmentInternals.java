// Stand-in for NeoForge's net.neoforged.neoforge.attachment.AttachmentInternals.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;

public final class AttachmentInternals {
    private AttachmentInternals() {
    }

    @SuppressWarnings("unchecked")
    public static void copyEntityAttachments(AttachmentHolder from, AttachmentHolder to, HolderLookup.Provider provider) {
        from.attachments.forEach((type, value) -> {
            if (type.copyOnDeath) {
                AttachmentType<Object> t = (AttachmentType<Object>) type;
                to.attachments.put(t, t.serializer.read(to, t.serializer.write(value, provider), provider));
            }
        });
    }
}
