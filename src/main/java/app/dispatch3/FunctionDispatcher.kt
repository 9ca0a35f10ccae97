package app.dispatch3

import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.features.coins.coinEdit.StepSingleFieldFragment
import com.belnolor.coins.usecase.news.NewsRepository
import com.belnolor.coins.utils.AutoComplete
import kotlin.random.Random

/**
 * Maps one input to one output, with the mapping picked by kind. Most kinds read one field of a
 * CoinsDetail through a static getter on StepSingleFieldFragment or AutoComplete. The others are
 * small helpers: a random number, an iterator, identity, a null test, a constant Unit, a safe
 * cast, and notifying observers. A kind outside 0 to 28 falls through to AutoComplete.getDiametr.
 */
class FunctionDispatcher(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return StepSingleFieldFragment.getGod(p1 as com.belnolor.coins.data.models.CoinsDetail)
            1 -> return StepSingleFieldFragment.getHimmassa(p1 as com.belnolor.coins.data.models.CoinsDetail)
            2 -> return StepSingleFieldFragment.getDiametr(p1 as com.belnolor.coins.data.models.CoinsDetail)
            3 -> return StepSingleFieldFragment.getTolchina(p1 as com.belnolor.coins.data.models.CoinsDetail)
            4 -> return StepSingleFieldFragment.getTirazh(p1 as com.belnolor.coins.data.models.CoinsDetail)
            5 -> return StepSingleFieldFragment.getData(p1 as com.belnolor.coins.data.models.CoinsDetail)
            6 -> return StepSingleFieldFragment.getNominal(p1 as com.belnolor.coins.data.models.CoinsDetail)
            7 -> return StepSingleFieldFragment.getSeriyagrup(p1 as com.belnolor.coins.data.models.CoinsDetail)
            8 -> return StepSingleFieldFragment.getName(p1 as com.belnolor.coins.data.models.CoinsDetail)
            9 -> return StepSingleFieldFragment.getAvers(p1 as com.belnolor.coins.data.models.CoinsDetail)
            10 -> return StepSingleFieldFragment.getRevers(p1 as com.belnolor.coins.data.models.CoinsDetail)
            11 -> return StepSingleFieldFragment.getDopinfo(p1 as com.belnolor.coins.data.models.CoinsDetail)
            // The bound 2147418112 plus the offset 65536 is exactly 2^31. The largest result,
            // 2147418111 + 65536 = 2147483647, still fits in an Int without overflow.
            12 -> {
                // Random value in [65536, Int.MAX_VALUE)
                return Random.nextInt(2147418112) + 65536
            }

            13 -> {
                return (p1 as Sequence<*>).iterator()
            }

            14 -> return p1

            // Returns a Boolean: true only for a null input.
            15 -> return p1 == null

            16 -> {
                // Every observer in f0.o_2.i is called in list order while the lock is held. A
                // slow observer therefore delays any other code waiting on f0.o_2.c.
                synchronized(f0.o_2.c) {
                    val observers = f0.o_2.i as List<*>
                    for (index in 0 until observers.size) {
                        (observers[index] as Function1<Any?, Any?>).invoke(p1)
                    }
                }
                return Unit
            }

            17 -> return Unit

            18 -> {
                // Safe cast: returns null instead of throwing when p1 is not a gm.y_2.
                return p1 as? gm.y_2
            }

            // Here p1 must be a String; any other input throws ClassCastException.
            19 -> return NewsRepository.toPlaceholder(p1 as String)

            20 -> return AutoComplete.getDopinfo3(p1 as CoinsDetail)

            21 -> return AutoComplete.getMd(p1 as CoinsDetail)

            22 -> return AutoComplete.getDopinfo4(p1 as CoinsDetail)

            23 -> return AutoComplete.getPartner1(p1 as CoinsDetail)

            24 -> return AutoComplete.getKachectvo(p1 as CoinsDetail)

            25 -> return AutoComplete.getMetal(p1 as CoinsDetail)

            26 -> return AutoComplete.getGod(p1 as CoinsDetail)

            27 -> return AutoComplete.getMassa(p1 as CoinsDetail)

            28 -> return AutoComplete.getHimmassa(p1 as CoinsDetail)

            else -> return AutoComplete.getDiametr(p1 as CoinsDetail)
        }

    }
}
