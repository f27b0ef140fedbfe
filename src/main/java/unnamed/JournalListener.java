package unnamed;

/** Listens to a VideoJournalStore. */
public interface JournalListener {
}
