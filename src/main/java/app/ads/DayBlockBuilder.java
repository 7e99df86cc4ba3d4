package app.ads;

import android.content.Context;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.model.Day;
import com.pellavik.timecontrol.model.DayBlock;
import com.pellavik.timecontrol.model.HourType;
import com.pellavik.timecontrol.model.WorkShiftType;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups days into blocks and looks up shifts and hour types within day lists.
 */
public class DayBlockBuilder {

    /**
     * Agrupa los días en bloques según su identificador de bloque.
     *
     * @param days La lista de días
     * @return Una lista de bloques
     */
    public static ArrayList<DayBlock> groupIntoBlocks(final List<Day> days) {

        ArrayList<DayBlock> periods = new ArrayList<>();
        DayBlock block = null;
        int lastBlockId = -1;

        if (days != null && days.size() > 0) {
            // Only consecutive days with the same block id share a block. Input with a repeated
            // but non-adjacent id produces two blocks.
            for (Day day : days) {
                //primera iteracion o el periodo es distinto
                if (block == null || day.getBlockId() != lastBlockId) {

                    // En caso de que el bloque anterior no tenga horas (y no tenga entrada/salida)
                    // borrarlo, para que no salga en el listado
                    if (block != null) {
                        if (isEmpty(block)) {
                            periods.remove(block);
                        }
                    }

                    lastBlockId = day.getBlockId();
                    block = new DayBlock();
                    block.blockId = day.getBlockId();
                    block.turn = day.getTurn();
                    // Turn and times come from the block's first day. Later days add only hours
                    // and income.
                    block.entryTime = day.getStart();
                    block.exitTime = day.getEnd();
                    periods.add(block);
                }
                //insertamos el día en el periodo actual
                block.data.add(day);
                block.hours += day.getHoursCount();
                // For example, 2 h at 15 and 3 h at 10 give 5 h and 60.
                block.income += day.getHoursCount() * day.getPricePerHour();
            }
            //Comprobar último bloque también
            if (block != null) {
                // Same rule as for the earlier blocks.
                if (isEmpty(block)) {
                    periods.remove(block);
                }
            }
        }
        return periods;
    }

    /**
     * A block is empty, and left out of the list, when it has zero hours and no entry or exit time.
     */
    private static boolean isEmpty(DayBlock block) {
        return block.hours == 0 && (block.entryTime == null || block.entryTime.isEmpty()) && (block.exitTime == null || block.exitTime.isEmpty());
    }

    /**
     * Encuentra la posición del turno para un día dado
     *
     * @param list La lista de turnos
     * @param day  El dia del que se quiere encontrar el turno
     * @return La posición del turno, o 0 si no se encuentra
     */
    public static int findShiftIndex(final List<WorkShiftType> list, final Day day) {
        WorkShiftType ws = new WorkShiftType();
        ws.id = day.getTurn();
        int pos = list.indexOf(ws);
        // Falls back to 0 when the id is missing, even for an empty list. Indexing with that
        // result is then invalid.
        return pos < 0 ? 0 : pos;
    }

    /**
     * Encuentra el primer día cuyo tipo de hora coincide con el buscado;
     * los tipos "standard" en inglés y en español se consideran equivalentes
     *
     * @param context El contexto
     * @param ht      El tipo de hora que se busca
     * @param days    La lista de días
     * @return El día encontrado, o null
     */
    public static Day findStandardDay(final Context context, final HourType ht, final ArrayList<Day> days) {
        Day day = null;
        if (days != null && days.size() > 0) {
            String stnEN = context.getString(R.string.standard_en);
            String stnES = context.getString(R.string.standard_es);
            // Stops at the first match. Either standard label on a day matches a requested type
            // that is either standard label.
            for (int i = 0; i < days.size() && day == null; i++) {
                if ((days.get(i).getHourType().equalsIgnoreCase(stnEN) || days.get(i).getHourType().equalsIgnoreCase(stnES)) && (ht.type.equalsIgnoreCase(stnEN) || ht.type.equalsIgnoreCase(stnES))) {
                    day = days.get(i);
                } else if (ht.type.equalsIgnoreCase(days.get(i).getHourType())) {
                    day = days.get(i);
                }
            }
        }
        return day;
    }

}
