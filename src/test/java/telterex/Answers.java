package telterex;

import java.util.List;

/** Answers that come from a worker thread (image jobs): wait for them, up to 10 s. */
final class Answers {

    static List<String> await(HostPage page, String id) throws InterruptedException {
        List<String> answers = page.answers(id);
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            answers = page.answers(id);
        }
        return answers;
    }
}
